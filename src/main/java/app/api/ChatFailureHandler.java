package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.auth.callback.SupportSendCallback;

/**
 * Responsible for handling server connection errors.
 */
public final class ChatFailureHandler implements Response.ErrorListener {

    public final SupportSendListener callback;

    public ChatFailureHandler(SupportSendListener callback) {
        this.callback = callback;
    }

    /**
     * Network errors reach SupportSendCallback with a null message object and code "0"; callback
     * must implement it.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((SupportSendCallback) callback).onResponse(false,
                "Can't connect to server! please check your internet connection.",
                "0",
                null);
    }
}
