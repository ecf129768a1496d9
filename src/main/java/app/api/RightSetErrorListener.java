/*
 * Reports any Volley network error to an ActivateListener as a failure with a fixed connection
 * message and code "0", ignoring the error's details.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RightSetErrorListener implements Response.ErrorListener {
    public final ActivateListener listener;

    public RightSetErrorListener(ActivateListener listener) {

        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onActivateResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
