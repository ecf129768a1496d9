package app.api;

import b.a.b.q;
import b.a.b.u;

public final class ConnectErrorListener implements q.a_2 {
    public final ResultCallback callback;

    public ConnectErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details.
     */
    @Override
    public void a(u error) {
        this.callback.onResult(
                false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
