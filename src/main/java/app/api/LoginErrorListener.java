package app.api;

import app.account.callbacks.SaveCallback;

import b.a.b.q;
import b.a.b.u;

public final class LoginErrorListener implements q.a_2 {
    /**
     * Must also implement SaveCallback, or the cast in a throws ClassCastException.
     */
    public final ResultMarker callback;

    public LoginErrorListener(ResultMarker callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details and always reports code "0" with a connection message.
     */
    @Override
    public void a(u error) {
        ((SaveCallback) this.callback).onSaveResult(false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
