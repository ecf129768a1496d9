package app.api;

import app.client.api.auth.callback.ForgotUsernameResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AuthErrorListener implements Response.ErrorListener {
    public final ForgotUsernameListener callback;

    public AuthErrorListener(ForgotUsernameListener callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details and always reports code "0"; the handler must also be a
     * ForgotUsernameResultCallback.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((ForgotUsernameResultCallback) this.callback).onResult(false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
