/*
 * Reports any Volley failure as a failed lookup with code "0" and a null name, casting the
 * ReceiverNameListener to SendReceiverCallback, so the object passed in must implement both.
 */
package app.api;

import app.client.api.auth.callback.SendReceiverCallback;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NameErrorListener implements Response.ErrorListener {

    public final ReceiverNameListener view;

    public NameErrorListener(ReceiverNameListener view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((SendReceiverCallback) view).onResult(false, "Can't connect to server! please check your internet connection.", "0", null);
    }
}
