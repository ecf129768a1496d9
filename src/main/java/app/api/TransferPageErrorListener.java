package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class TransferPageErrorListener implements Response.ErrorListener {
    public final TransferPageListener callback;

    public TransferPageErrorListener(TransferPageListener callback) {
        this.callback = callback;
    }

    /**
     * Network failures report code "0" with a null minimum, wallet and list, and zero pages.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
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
