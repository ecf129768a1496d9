package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Responsible for handling server connection errors.
 */
public final class UpgradePlanErrorListener implements Response.ErrorListener {
    public final UpgradePlanListener callback;

    public UpgradePlanErrorListener(UpgradePlanListener callback) {
        this.callback = callback;
    }

    /**
     * The error detail is ignored. Code "0" here still means failure.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onUpgradePlanResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
