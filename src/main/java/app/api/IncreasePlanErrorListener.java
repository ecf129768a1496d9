/*
 * Forwards each Volley failure to IncreasePlanListener.onIncreasePlanResult as unsuccessful,
 * ignoring the VolleyError's contents so timeouts, HTTP status errors and parse errors all look
 * the same.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IncreasePlanErrorListener implements Response.ErrorListener {

    public final IncreasePlanListener view;

    public IncreasePlanErrorListener(IncreasePlanListener view) {
        this.view = view;
    }

    /**
     * Every error reports code "0" with a fixed connection message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        view.onIncreasePlanResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
