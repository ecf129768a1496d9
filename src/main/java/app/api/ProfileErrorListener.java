package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of the profile request: every failure reports code "0" with a connection message.
 */
public final class ProfileErrorListener implements Response.ErrorListener {

    public final ProfileListener target;

    public ProfileErrorListener(ProfileListener target) {
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        target.onPlanDetails(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
