package app.api;

import b.a.b.q;
import b.a.b.u;

public final class TransferPageErrorListener implements q.a_2 {
    public final TransferPageListener callback;

    public TransferPageErrorListener(TransferPageListener callback) {
        this.callback = callback;
    }

    /**
     * Network failures report code "0" with a null minimum, wallet and list, and zero pages.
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
