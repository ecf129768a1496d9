/*
 * Maps any Volley failure of the item-page request to a failed onItemPage call carrying the
 * connectivity message and code "0". The maximum, downloaded and list are null, and the page count
 * is zero.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ItemPageErrorListener implements Response.ErrorListener {
    public final ItemPageCallback callback;

    public ItemPageErrorListener(ItemPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onItemPage(false,
            "Can't connect to server! please check your internet connection.",
            "0",
            null,
            null,
            0,
            null
        );
    }
}
