/*
 * Turns any Volley failure of the withdrawal-history request into a failed onWithdrawalPage call
 * with the connectivity message and code "0". The wallet, minimum and list are null, and the page
 * count is zero.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HistoryErrorListener implements Response.ErrorListener {
    public final WithdrawalPageCallback callback;

    public HistoryErrorListener(WithdrawalPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onWithdrawalPage(false,
            "Can't connect to server! please check your internet connection.",
            "0",
            null,
            null,
            0,
            null
        );
    }
}
