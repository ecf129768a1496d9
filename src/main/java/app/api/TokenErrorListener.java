/*
 * Maps any Volley connection error to a failed ResultListener.onResult call with a fixed message,
 * code "0" and a null fourth argument.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
/**
 * Handles general connection errors.
 */
public final class TokenErrorListener implements Response.ErrorListener {
    public final ResultListener callback;

    public TokenErrorListener(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult(false, "Can't connect to server! please check your internet connection.", "0", null);
    }
}
