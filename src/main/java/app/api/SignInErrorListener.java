/*
 * Reports each Volley error to the SignInListener as a failed sign-in with a fixed connection
 * message, code "0" and two null values.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SignInErrorListener implements Response.ErrorListener {

    public final SignInListener view;

    public SignInErrorListener(SignInListener view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        view.onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null);
    }
}
