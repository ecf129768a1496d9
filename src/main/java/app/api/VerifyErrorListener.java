/*
 * Maps any Volley failure of the activation-code request to a failed onActivationCodeResult with a
 * fixed connectivity message, so the listener sees the same call shape as a parsed rejection.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VerifyErrorListener implements Response.ErrorListener {
    public final ActivationCodeListener callback;

    public VerifyErrorListener(ActivationCodeListener callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details and always reports code "0".
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onActivationCodeResult(false,
            "Can't connect to server! please check your internet connection.",
            "0"
        );
    }
}
