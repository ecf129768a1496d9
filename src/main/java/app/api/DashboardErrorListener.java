/*
 * Turns any Volley failure of the dashboard request into one failed onDashboardLoaded call on the
 * stored callback, without reading the VolleyError.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DashboardErrorListener implements Response.ErrorListener {

    /**
     * Set only by the constructor; a null callback makes onErrorResponse throw.
     */
    public final DashboardCallback callback;

    public DashboardErrorListener(DashboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Connection failures report code "0" with every field and list null.
        callback.onDashboardLoaded(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
