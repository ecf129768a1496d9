/*
 * Receives token refresh results for RegisterActivity and replays whichever registration request
 * was waiting. On success it saves the token, then maps action: "register" to submitIntroducer,
 * "register2" to submitEmail, "register3" to submitPayment, "cost" to loadCosts, and "approval" to
 * requestPaymentMail for registeredEmail. The register callbacks pass these strings through
 * RegisterActivity.refreshToken. On failure it logs msgCode and shows the message, restarting
 * after 4000 ms for "1" or "0".
 */
package app.client.api.auth.callback;

import android.util.Log;

import app.api.AppUtils;
import app.api.ResultListener;
import app.api.ApiClient;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.RegisterActivity;

public class RegisterResultListener implements ResultListener {
    public final RegisterActivity activity;
    public final String action;

    public RegisterResultListener(RegisterActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean result, String message, String msgCode, String token) {
        if (result) {
            PreferenceStore.put(activity.userSession.preferences, "token", token);
            if (action.equalsIgnoreCase("register")) {
                RegisterActivity.submitIntroducer(activity);
            }
            else if (action.equalsIgnoreCase("register2")) {
                RegisterActivity.submitEmail(activity);
            }
            else if (action.equalsIgnoreCase("register3")) {
                RegisterActivity.submitPayment(activity);
            }
            else if (action.equalsIgnoreCase("cost")) {
                activity.loadCosts();
            }
            else if (action.equalsIgnoreCase("approval")) {
                // Resends with a new RegisterApprovalCallback, so a second token failure can start
                // another refresh and retry.
                ApiClient.requestPaymentMail(activity, activity.registeredEmail, "0", new RegisterApprovalCallback(activity));
            }
        }
        else {
            // String concatenation prints a null msgCode as "null", but the comparison on the next
            // line needs it non-null.
            Log.d("msgCode", "onReceived: " + msgCode);
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
            }
            else {
                // Codes other than "1" and "0" only show the message.
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
