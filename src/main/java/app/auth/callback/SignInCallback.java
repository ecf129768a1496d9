/*
 * Handles the sign-in response for SignInActivity. On success it stores the returned token under
 * "user_id", sets login state 0, blanks "login_pin", stores the user type and opens MainActivity.
 * On failure it restores the button label and routes by error code, the same way as the other
 * callbacks in this package.
 */
package app.auth.callback;

import android.content.Intent;

import app.api.AppUtils;
import app.api.SignInListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SignInActivity;
import com.company.fsb.views.activity.SplashActivity;

public class SignInCallback implements SignInListener {
    private final SignInActivity activity;


    public SignInCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean clientsResult, String message, String errorType, String token, String userType) {

        if (clientsResult) {
            PreferenceStore.put(activity.sessionStore.preferences, "user_id", token);
            // Login state 0 is the value SplashCallback checks to open MainActivity directly.
            activity.sessionStore.setLoginState(0);
            // "login_pin" is reset to empty on every successful sign-in.
            PreferenceStore.put(activity.sessionStore.preferences, "login_pin", "");
            PreferenceStore.put(activity.sessionStore.preferences, "user_type", userType);
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            // Only the failure path resets the label, because success finishes the activity.
            activity.signInButton.setText("Sign In");

            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {

                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else if (errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                PreferenceStore.put(activity.sessionStore.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")) {
                // refreshToken requests a token with a SignInTokenCallback for "signIn", which
                // calls attemptSignIn again once the token is stored.
                SignInActivity.refreshToken(activity, "signIn");
            } else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
