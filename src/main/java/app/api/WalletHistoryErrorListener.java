/*
 * Reports any Volley error to the WalletHistoryCallback as a failure with code "0", null wallet,
 * total and list, and zero for both counts.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class WalletHistoryErrorListener implements Response.ErrorListener {

    public final WalletHistoryCallback callback;

    public WalletHistoryErrorListener(WalletHistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult(false, "Can't connect to server! please check your internet connection.", "0", null, null, 0, 0, null);
    }
}
