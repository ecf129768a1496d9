/*
 * Handles the introducer check that ends step one of RegisterActivity. The step button label
 * resets first on every reply. On success it stores the introducer's details and the
 * positionSelectable flag on the activity, then shows only the step two layout. On failure it
 * dispatches on msgCode like the other register callbacks; "register" is passed to refreshToken so
 * RegisterResultListener runs submitIntroducer again.
 */
package app.client.api.auth.callback;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.IntroducerCheckListener;

import com.company.fsb.views.activity.RegisterActivity;
import com.company.fsb.views.activity.SplashActivity;

import app.util.PreferenceStore;

public class RegisterStepCallback implements IntroducerCheckListener {
    public final RegisterActivity activity;

    public RegisterStepCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean result, String message, String msgCode, String id, String name, String agreement) {
        // Reset before branching, so the label comes back whatever the reply.
        activity.stepButton.setText("Next step");
        if (result) {
            // id becomes introducerUserId. name becomes introducerName and also fills both introducer
            // text views.
            activity.introducerUserId = id;
            activity.introducerName = name;
            // introducerId keeps the raw typed text untrimmed, unlike registeredEmail in the
            // payment step.
            activity.introducerId = activity.introducerInput.getText().toString();
            // agreement must not be null. Only "1" sets positionSelectable, which
            // RegisterPaymentCallback reads later.
            activity.positionSelectable = agreement.equalsIgnoreCase("1");
            // Leaving exactly one of the three step layouts visible moves the form to step two.
            activity.stepOneLayout.setVisibility(View.GONE);
            activity.stepTwoLayout.setVisibility(View.VISIBLE);
            activity.stepThreeLayout.setVisibility(View.GONE);
            activity.introducerEmailTv.setText(name);
            activity.introducer3Tv.setText(name);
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
                // RegisterResultListener maps "register" to submitIntroducer once the token is
                // stored.
                RegisterActivity.refreshToken(activity, "register");
            }
            else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
