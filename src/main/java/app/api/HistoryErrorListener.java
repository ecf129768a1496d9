package app.api;

import b.a.b.q;
import b.a.b.u;

public final class HistoryErrorListener implements q.a_2 {
    public final TransferPageCallback callback;

    public HistoryErrorListener(TransferPageCallback callback) {
        this.callback = callback;
    }

    /**
     * Network failures report code "0" with a null wallet, minimum and list, and zero pages.
     */
    @Override
    public void a(u error) {
        this.callback.onTransferPage(false,
            "Can't connect to server! please check your internet connection.",
            "0",
            null,
            null,
            0,
            null
        );
    }
}
