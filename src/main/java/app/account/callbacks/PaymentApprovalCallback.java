/*
 * Shows the outcome of a payment-approval request from ProfilePlanFragment. Success only shows a
 * fixed confirmation. Failures are routed by error code like the other plan callbacks, with
 * "0003"/"0004" resending through requestPlanAction as "sendPaymentApproval". Unlike
 * ActivateCallback, it resets no button label.
 */
package app.account.callbacks;

import android.content.Intent;

import app.api.AppUtils;
import app.api.ResultCallback;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;

public class PaymentApprovalCallback implements ResultCallback {
    public final ProfilePlanFragment fragment;

    public PaymentApprovalCallback(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, String message, String error) {
        if (success){
            AppUtils.showSnackbar(fragment.getActivity(),"Payment information has been send to your email!"); return;
        }
        // Error "1" or "0" skips to the else branch, which shows the message and then restarts the
        // app after 4000 ms.
        if (!error.equalsIgnoreCase("1") && !error.equalsIgnoreCase("0"))
        {
            if (error.equalsIgnoreCase("0201") || error.equalsIgnoreCase("0103"))
            {
                // Unlike the "0104" branch, this one clears user_id, dropping the stored user
                // before SplashActivity opens.
                PreferenceStore.put(fragment.session.preferences,"user_id","");
                fragment.startActivity(new Intent(fragment.getActivity(), SplashActivity.class));
                fragment.getActivity().finish();
                return;
            }
            if (error.equalsIgnoreCase("0104"))
            {
                fragment.startActivity(new Intent(fragment.getActivity(), SplashActivity.class));
                fragment.getActivity().finish();
                return;
            }
            if (error.equalsIgnoreCase("0003") || error.equalsIgnoreCase("0004"))
            {
                // Refreshes the token and sends again ("sendPaymentApproval") for these codes.
                ProfilePlanFragment.requestPlanAction(fragment, "sendPaymentApproval");
                return;
            }
        }
        else
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            return;
        }
        // Any other code, for example "0300", falls through all three checks and just shows the
        // message.
        AppUtils.showSnackbar(fragment.getActivity(),message);
    }
}
