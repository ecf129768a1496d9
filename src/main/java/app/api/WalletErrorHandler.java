package app.api;

import app.auth.callback.WithdrawalRequestCallback;

/**
 * The error is not read; every failure gives the connection message, code "0" and null fields.
 */
public final class WalletErrorHandler implements b.a.b.q.a_2 {

    public final WalletCallback callback;

    public WalletErrorHandler(WalletCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.a.b.u error) {
        ((WithdrawalRequestCallback) this.callback).onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null);
    }
}
