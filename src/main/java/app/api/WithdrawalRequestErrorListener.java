/*
 * Reports any Volley network failure of the withdrawal request to WithdrawalRequestListener as a
 * failure with a fixed connection message, code "0", and all five detail values null.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class WithdrawalRequestErrorListener implements Response.ErrorListener {

    public final WithdrawalRequestListener callback;

    public WithdrawalRequestErrorListener(WithdrawalRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null);
    }
}
