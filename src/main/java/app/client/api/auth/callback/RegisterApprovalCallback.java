/*
 * Handles the reply to the payment mail request sent during registration. Success replaces the
 * message with a fixed confirmation. Failure dispatches on msgCode: restart for "1"/"0", clear
 * user_id and open SplashActivity for "0201"/"0103", open it for "0104", or refresh the token with
 * the action "approval". Success and unmatched codes end at the snackbar.
 */
package app.client.api.auth.callback;

import android.content.Intent;

import app.api.AppUtils;
import app.api.ResultCallback;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.RegisterActivity;
import com.company.fsb.views.activity.SplashActivity;

public class RegisterApprovalCallback implements ResultCallback {
    public final RegisterActivity activity;

    public RegisterApprovalCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, String message, String msgCode) {
        if (result) {
            message = "Registration information has been send to your mail!";
        } else {
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
                return;
            }
            else if (msgCode.equalsIgnoreCase("0201") || msgCode.equalsIgnoreCase("0103")) {
                PreferenceStore.put(activity.userSession.preferences, "user_id", "");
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
                // RegisterResultListener maps "approval" back to requestPaymentMail with
                // registeredEmail and flag "0", using a fresh RegisterApprovalCallback.
                RegisterActivity.refreshToken(activity, "approval");
                return;
            }
        }
        AppUtils.showSnackbar(activity, message);
    }
}
