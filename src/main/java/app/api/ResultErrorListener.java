/*
 * Sends any Volley error to a ResultCallback as a failed result with a fixed connection message
 * and code "0", ignoring what the error holds.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ResultErrorListener implements Response.ErrorListener {

    public final ResultCallback view;

    public ResultErrorListener(ResultCallback view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.onResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
