/*
 * Receives the token refresh started by ForgotUsernameResultCallback. On success it stores the
 * token, and action "forgot_user" calls requestUsername again; other actions only save the token.
 * On failure it shows the message, restarting after 4000 ms for "1" or "0".
 */
package app.client.api.auth.callback;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.ForgotUsernameActivity;

public class ForgotUsernameResultListener implements ResultListener {
    public final ForgotUsernameActivity activity;
    /**
     * Compared ignoring case and must not be null when the refresh succeeds.
     */
    public final String action;

    public ForgotUsernameResultListener(ForgotUsernameActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean result, String message, String msgCode, String token) {
        if (result) {
            PreferenceStore.put(activity.session.preferences, "token", token);
            if (action.equalsIgnoreCase("forgot_user")) {
                ForgotUsernameActivity.requestUsername(activity);
            }
        }
        else {
            // msgCode must not be null. "1" and "0" restart after 4000 ms; any other code only
            // shows the message.
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
            }
            else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
