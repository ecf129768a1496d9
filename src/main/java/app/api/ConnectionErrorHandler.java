package app.api;

/**
 * Handles general connection errors.
 */
public final class ConnectionErrorHandler implements b.a.b.q.a_2 {
    public final ResultListener callback;

    public ConnectionErrorHandler(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.a.b.u error) {
        // Any network error yields the fixed message, code "0" and a null result.
        callback.onResult(false, "Can't connect to server! please check your internet connection.", "0", null);
    }
}
