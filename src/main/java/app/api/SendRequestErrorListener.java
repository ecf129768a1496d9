/*
 * Reports any Volley error to the SendRequestListener as a failure with a fixed connection
 * message, code "0" and null for each of the three remaining values.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SendRequestErrorListener implements Response.ErrorListener {

    public final SendRequestListener view;

    public SendRequestErrorListener(SendRequestListener view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null, null);
    }
}
