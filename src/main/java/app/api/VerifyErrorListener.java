package app.api;

import app.account.callbacks.ActivationCodeCallback;

import b.a.b.q;
import b.a.b.u;

public final class VerifyErrorListener implements q.a_2 {
    public final EmptyCallback callback;

    public VerifyErrorListener(EmptyCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details and always reports code "0"; the handler must also be an
     * ActivationCodeCallback.
     */
    @Override
    public void a(u error) {
        ((ActivationCodeCallback) this.callback).onActivationCodeResult(false,
            "Can't connect to server! please check your internet connection.",
            "0"
        );
    }
}
