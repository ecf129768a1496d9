/*
 * Converts every Volley error into a failed onPinChangeResult call, discarding the VolleyError so
 * network, timeout and HTTP status failures are reported alike to the target.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Every error reports code "0" with a fixed message.
 */
public final class PinChangeErrorListener implements Response.ErrorListener {

    public final PinChangeListener target;

    public PinChangeErrorListener(PinChangeListener target) {
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        target.onPinChangeResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
