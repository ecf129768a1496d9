package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Responsible for handling server connection errors.
 */
public final class LeftSetErrorListener implements Response.ErrorListener {
    public final ActivationListener callback;

    public LeftSetErrorListener(ActivationListener callback) {
        this.callback = callback;
    }

    /**
     * Any network error reports failure with code "0" and the fixed message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onActivationResult(false,
                "Can't connect to server! please check your internet connection.",
                "0");
    }
}
