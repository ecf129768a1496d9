package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.account.callbacks.EmailChangeCallback;

/**
 * The error argument is never read; every failure is reported as a connection problem with code
 * "0".
 */
public final class ServerErrorHandler implements Response.ErrorListener {

    public final EmptyActionListener callback;

    public ServerErrorHandler(EmptyActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((EmailChangeCallback) this.callback).onEmailChangeResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
