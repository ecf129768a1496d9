/*
 * Reports any Volley request failure to a ResultCallback as a failed result with a fixed
 * connectivity message and code "0", so callers must tell it apart by the boolean, not the code.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConnectErrorListener implements Response.ErrorListener {
    public final ResultCallback callback;

    public ConnectErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onResult(
                false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
