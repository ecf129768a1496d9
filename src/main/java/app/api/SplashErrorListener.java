/*
 * Sends each Volley error to the SplashListener as a failed response with a fixed connection
 * message, ignoring the VolleyError so every kind of failure looks the same.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SplashErrorListener implements Response.ErrorListener {

    public final SplashListener view;

    public SplashErrorListener(SplashListener view) {
        this.view = view;
    }

    /**
     * Every error reports code "0" and two null values.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        view.onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null);
    }
}
