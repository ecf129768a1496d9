package app.api;

import app.auth.callback.ConnectErrorSink;

import b.a.b.q;
import b.a.b.u;

public final class ConnectErrorListener implements q.a_2 {
    public final ConnectHandler callback;

    public ConnectErrorListener(ConnectHandler callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details; the handler must also be a ConnectErrorSink or the cast fails.
     */
    @Override
    public void a(u error) {
        ((ConnectErrorSink) this.callback).onResult(
                false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
