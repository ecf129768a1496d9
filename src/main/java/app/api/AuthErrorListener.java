package app.api;

import app.client.api.auth.callback.ForgotUsernameResultCallback;

import b.a.b.q;
import b.a.b.u;

public final class AuthErrorListener implements q.a_2 {
    public final DetailMarker callback;

    public AuthErrorListener(DetailMarker callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details and always reports code "0"; the handler must also be a
     * ForgotUsernameResultCallback.
     */
    @Override
    public void a(u error) {
        ((ForgotUsernameResultCallback) this.callback).onResult(false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
