/*
 * Maps any Volley network failure to a failed ResultCallback result with a fixed connection
 * message and code "0", whatever the error's details.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
public final class ResultErrorHandler implements Response.ErrorListener {

    public final ResultCallback callback;

    public ResultErrorHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
