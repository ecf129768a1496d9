/*
 * Forwards any Volley failure to SetPlanListener.onSetPlanResult as unsuccessful; the VolleyError
 * is ignored, so the view cannot tell timeouts from HTTP errors.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SetPlanErrorListener implements Response.ErrorListener {

    public final SetPlanListener view;

    public SetPlanErrorListener(SetPlanListener view) {
        this.view = view;
    }

    /**
     * Every error reports code "0" with a fixed message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        view.onSetPlanResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
