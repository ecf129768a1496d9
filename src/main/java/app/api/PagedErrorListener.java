package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PagedErrorListener implements Response.ErrorListener {
    public final MessagesCallback callback;

    public PagedErrorListener(MessagesCallback callback) {
        this.callback = callback;
    }

    /**
     * Network failures report code "0" with null strings, zero pages and a null list.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onMessagesLoaded(false,
            "Can't connect to server! please check your internet connection.",
            "0",
            null,
            null,
            0,
            null
        );
    }
}
