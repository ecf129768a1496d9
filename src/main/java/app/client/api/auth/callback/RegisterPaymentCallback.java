/*
 * Handles the payment-detail reply in RegisterActivity's second step. The button label is reset
 * first on every reply. Success records the trimmed email as registeredEmail, sets the position
 * controls' visibility and moves the screen to step three. Failure dispatches on msgCode; token
 * codes refresh with "register2". Each branch ends on its own, so success shows no snackbar.
 */
package app.client.api.auth.callback;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.PaymentDetailListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.RegisterActivity;
import com.company.fsb.views.activity.SplashActivity;

public class RegisterPaymentCallback implements PaymentDetailListener {
    public final RegisterActivity activity;

    public RegisterPaymentCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean result, String message, String msgCode) {
        // Reset before the result check, so the label comes back on both success and failure.
        activity.getPaymentBtn.setText("Get payment detail");
        if (result) {
            // positionSelectable comes from RegisterStepCallback, where it is true only when agreement
            // was "1". It decides whether the position spinner and label show.
            if (!activity.positionSelectable) {
                activity.positionSpinner.setVisibility(View.GONE);
                activity.selectPositionTv.setVisibility(View.GONE);
            } else {
                activity.positionSpinner.setVisibility(View.VISIBLE);
                activity.selectPositionTv.setVisibility(View.VISIBLE);
            }
            activity.registeredEmail = activity.emailInput.getText().toString().trim();
            // Exactly one of the three step layouts stays visible, here step three.
            activity.stepOneLayout.setVisibility(View.GONE);
            activity.stepTwoLayout.setVisibility(View.GONE);
            activity.stepThreeLayout.setVisibility(View.VISIBLE);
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
                // RegisterResultListener maps "register2" to submitEmail once the new token is
                // stored.
                RegisterActivity.refreshToken(activity, "register2");
            }
            else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
