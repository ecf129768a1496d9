package app.api;

import b.a.b.q.a_2;
import b.a.b.u;

public final class WalletHistoryErrorListener implements a_2 {

    public final WalletHistoryCallback callback;

    public WalletHistoryErrorListener(WalletHistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(u error) {
        // Every error reports code "0", zero counts and null wallet, total and list.
        callback.onResult(false, "Can't connect to server! please check your internet connection.", "0", null, null, 0, 0, null);
    }
}
