/*
 * Handles the reply to a forgotten-ID request from ForgotUsernameActivity. Success shows a fixed
 * confirmation and finishes the screen after 4000 ms. Failure resets the button to "Request" and
 * dispatches on msgCode as the other callbacks do: restart on "1"/"0", clear user_id and open
 * SplashActivity on "0201"/"0103", or open it on "0104". "0003"/"0004" refresh the token with a
 * ForgotUsernameResultListener. Unmatched codes show the server message.
 */
package app.client.api.auth.callback;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.ForgotUsernameListener;
import app.api.ApiClient;

import com.company.fsb.views.activity.ForgotUsernameActivity;
import com.company.fsb.views.activity.SplashActivity;

import app.util.PreferenceStore;

public class ForgotUsernameResultCallback implements ForgotUsernameListener {
    public final ForgotUsernameActivity activity;

    public ForgotUsernameResultCallback(ForgotUsernameActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean result, String message, String msgCode) {
        if (result) {
            AppUtils.showSnackbar(activity, "Your ID send to your E-mail.");
            // Handler() uses the current thread's Looper, and the snackbar stays on screen during
            // the 4000 ms before finish().
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.finish();
                }
            }, 4000L);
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
                activity.finish();
                return;
            }
            else if (msgCode.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
                return;
            }
            else if (msgCode.equalsIgnoreCase("0003") || msgCode.equalsIgnoreCase("0004")) {
                // "forgot_user" must match the action ForgotUsernameResultListener checks, or the
                // refresh only saves the token.
                ApiClient.refreshToken(activity, new ForgotUsernameResultListener(activity, "forgot_user"));
                return;
            }
            // Sits inside the failure branch, so success shows only its fixed text and never the
            // server message.
            AppUtils.showSnackbar(activity, message);
        }
    }
}
