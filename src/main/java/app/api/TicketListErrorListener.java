/*
 * Reports any Volley connection error to a TicketListListener as a failure with a fixed message,
 * code "0", page count 0 and a null list, ignoring the error's content.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
/**
 * Responsible for handling server connection errors.
 */
public final class TicketListErrorListener implements Response.ErrorListener {
    public final TicketListListener callback;

    public TicketListErrorListener(TicketListListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onTicketList(false,
                "Can't connect to server! please check your internet connection.",
                "0",
                0,
                null);
    }
}
