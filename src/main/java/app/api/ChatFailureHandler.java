package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Responsible for handling server connection errors.
 */
public final class ChatFailureHandler implements Response.ErrorListener {

    public final SupportSendListener callback;

    public ChatFailureHandler(SupportSendListener callback) {
        this.callback = callback;
    }

    /**
     * Network errors reach the callback with a null message object and code "0".
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResponse(false,
                "Can't connect to server! please check your internet connection.",
                "0",
                null);
    }
}
