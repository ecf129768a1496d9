/*
 * Reports any Volley failure of a save request to the SaveListener as a failed onSaveResult with
 * the fixed connectivity message and code "0", ignoring the error's details.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SaveErrorListener implements Response.ErrorListener {
    public final SaveListener callback;

    public SaveErrorListener(SaveListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onSaveResult(false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
