package app.api;

import app.account.callbacks.ActivateCallback;

public final class ConnectionErrorHandler2 implements b.a.b.q.a_2 {
    public final ActivateListener listener;

    public ConnectionErrorHandler2(ActivateListener listener) {

        this.listener = listener;
    }

    /**
     * Ignores the error's details and always reports failure with a fixed connection message and
     * code "0".
     */
    @Override
    public void a(b.a.b.u error) {
        ((ActivateCallback) listener).onActivateResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
