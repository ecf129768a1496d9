package app.api;

/**
 * The error is ignored; onResult gets false, a connection message and code "0".
 */
public final class ResultErrorHandler implements b.a.b.q.a_2 {

    public final ResultCallback callback;

    public ResultErrorHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.a.b.u error) {
        this.callback.onResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
