/*
 * Turns any Volley network failure of the app detail request into a failed DetailListener result
 * carrying a fixed connection message.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.fsb.views.activity.AppDetailActivity;

public final class AppDetailErrorHandler implements Response.ErrorListener {

    public final DetailListener callback;

    public AppDetailErrorHandler(DetailListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Code "0" is also the code success reports, and all ten detail slots are null.
        this.callback.onDetailResult(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null, null, null, null, null, null);
    }
}
