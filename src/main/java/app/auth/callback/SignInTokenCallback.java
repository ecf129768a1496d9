/*
 * Receives a refreshed token for SignInActivity and stores it under "token". For the "signIn"
 * action it then calls SignInActivity.attemptSignIn. Failures with error "1" or "0" show the
 * message and schedule an app restart with 4000.
 */
package app.auth.callback;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SignInActivity;

public class SignInTokenCallback implements ResultListener {
    private final SignInActivity activity;
    private final String action;

    public SignInTokenCallback(SignInActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean clientsResult, String message, String errorType, String token) {
        if (clientsResult) {
            PreferenceStore.put(activity.sessionStore.preferences,"token",token);
            // The match ignores case. Any other action stores the token and starts nothing.
            if (action.equalsIgnoreCase("signIn")) {
                SignInActivity.attemptSignIn(activity);
            }
        } else {
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else {
                // Errors other than "1"/"0" only show the message.
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
