package app.api;

import b.a.b.q.a_2;
import b.a.b.u;

public final class WalletRecordsErrorListener implements a_2 {

    public final SpinListListener view;

    public WalletRecordsErrorListener(SpinListListener view) {
        this.view = view;
    }

    @Override
    public void a(u error) {
        // Connection failures report code "0", a zero count and a null list.
        view.onSpinList(false, "Can't connect to server! please check your internet connection.", "0", 0, null);
    }
}
