package app.api;

/**
 * Every failure, whatever the error holds, reports a connection message with code "0".
 */
public final class StatusErrorHandler implements b.a.b.q.a_2 {

    public final StatusCallback callback;

    public StatusErrorHandler(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.a.b.u error) {
        this.callback.onWalletChangeResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
