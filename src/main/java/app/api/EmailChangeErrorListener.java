/*
 * Reports any Volley network failure of the email change request to EmailChangeListener as a
 * failure with a fixed connection message and code "0", the same code success uses.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmailChangeErrorListener implements Response.ErrorListener {

    public final EmailChangeListener callback;

    public EmailChangeErrorListener(EmailChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onEmailChangeResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
