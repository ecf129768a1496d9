/*
 * Turns any Volley connection error into a failed CostLoadListener.onCostsLoaded call with a fixed
 * message, code "0" and a null list; the error's details are not read.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
/**
 * Responsible for handling register connection errors.
 */
public final class RegisterFailureHandler implements Response.ErrorListener {
    public final CostLoadListener callback;

    public RegisterFailureHandler(CostLoadListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onCostsLoaded(false,
                "Can't connect to server! please check your internet connection.",
                "0",
                null);
    }
}
