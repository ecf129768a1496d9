package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.account.callbacks.ActivationResultHandler;

/**
 * Responsible for handling server connection errors.
 */
public final class LeftSetErrorListener implements Response.ErrorListener {
    public final ActivationListener callback;

    public LeftSetErrorListener(ActivationListener callback) {
        this.callback = callback;
    }

    /**
     * callback must implement ActivationResultHandler. Any network error reports failure with code
     * "0" and the fixed message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((ActivationResultHandler) callback).onActivationResult(false,
                "Can't connect to server! please check your internet connection.",
                "0");
    }
}
