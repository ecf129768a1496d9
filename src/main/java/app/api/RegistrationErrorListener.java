/*
 * Passes every Volley network failure on to a RegistrationListener as a failed result, ignoring
 * the error's details.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RegistrationErrorListener implements Response.ErrorListener {

    /**
     * Receives this error result.
     */
    public final RegistrationListener view;

    public RegistrationErrorListener(RegistrationListener view) {
        this.view = view;
    }

    /**
     * Every error reports code "0" and a fixed message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        view.onResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
