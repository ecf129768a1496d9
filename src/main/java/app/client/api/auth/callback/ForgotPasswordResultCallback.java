/*
 * Handles the reply to a password reset request from ForgotPasswordActivity. Success schedules
 * finish() after 4000 ms and swaps in a fixed confirmation message. Failure resets the button to
 * "Request" and dispatches on msgCode. "1"/"0" restart the app, "0201"/"0103" clear user_id and
 * open SplashActivity, and "0104" opens it without clearing. "0003"/"0004" refresh the token
 * through ApiClient with a ForgotPasswordResultListener whose "forgot" action sends the request
 * again; other codes fall through to the snackbar.
 */
package app.client.api.auth.callback;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.ResultCallback;
import app.api.ApiClient;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.ForgotPasswordActivity;
import com.company.fsb.views.activity.SplashActivity;

public class ForgotPasswordResultCallback implements ResultCallback {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordResultCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean result, String message, String msgCode) {
        if (result) {
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.finish();
                }
            }, 4000L);
            // Overwriting message makes the final snackbar show this text while finish() waits.
            message = "New password send to your E-mail.";
        } else {
            activity.requestButton.setText("Request");
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
                return;
            }
            else if (msgCode.equalsIgnoreCase("0201") || msgCode.equalsIgnoreCase("0103")) {
                PreferenceStore.put(activity.session.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                // Finishing removes this screen from the back stack after SplashActivity is
                // started.
                activity.finish();
                return;
            }
            else if (msgCode.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
                return;
            }
            else if (msgCode.equalsIgnoreCase("0003") || msgCode.equalsIgnoreCase("0004")) {
                // The action string "forgot" must match the one ForgotPasswordResultListener
                // checks, or the refresh only saves the token.
                ApiClient.refreshToken(activity, new ForgotPasswordResultListener(activity, "forgot"));
                return;
            }
        }
        AppUtils.showSnackbar(activity, message);
    }
}
