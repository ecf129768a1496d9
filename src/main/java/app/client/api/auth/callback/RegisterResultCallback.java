/*
 * Handles the final registration reply in RegisterActivity. The pay button label goes back to
 * "Register" first on every reply. Success shows the server message and, after 4000 ms, opens
 * SignInActivity and finishes. Failure dispatches on msgCode: restart for "1"/"0", clear user_id
 * and open SplashActivity for "0201"/"0103", open it for "0104", or refresh with "register3" for
 * "0003"/"0004"; other codes show the message.
 */
package app.client.api.auth.callback;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.RegistrationListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.RegisterActivity;
import com.company.fsb.views.activity.SignInActivity;
import com.company.fsb.views.activity.SplashActivity;

public class RegisterResultCallback implements RegistrationListener {
    public final RegisterActivity activity;

    public RegisterResultCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean result, String message, String msgCode) {
        activity.payButton.setText("Register");
        if (result) {
            AppUtils.showSnackbar(activity, message);
            // Handler() binds to the calling thread's Looper, and the runnable captures activity
            // and runs once after 4000 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.startActivity(new Intent(activity, SignInActivity.class));
                    activity.finish();
                }
            }, 4000L);
        } else {
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
            }
            else if (msgCode.equalsIgnoreCase("0201") || msgCode.equalsIgnoreCase("0103")) {
                PreferenceStore.put(activity.userSession.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }
            else if (msgCode.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }
            else if (msgCode.equalsIgnoreCase("0003") || msgCode.equalsIgnoreCase("0004")) {
                // "register3" makes RegisterResultListener call submitPayment after it stores the
                // new token.
                RegisterActivity.refreshToken(activity, "register3");
            }
            else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
