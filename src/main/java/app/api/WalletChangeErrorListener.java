/*
 * Reports any Volley network failure of the wallet change request to WalletChangeListener as a
 * failure with a fixed connection message and code "0".
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
public final class WalletChangeErrorListener implements Response.ErrorListener {

    public final WalletChangeListener callback;

    public WalletChangeErrorListener(WalletChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onWalletChangeResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
