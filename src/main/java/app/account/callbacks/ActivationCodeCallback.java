/*
 * Switches ProfileEditFragment's e-mail form into the activation-code step when the first step of
 * an e-mail change succeeds. Failures follow the shared code routing: "1"/"0" restart the app
 * after 4000 ms, "0201"/"0103" clear user_id and open SplashActivity, "0104" opens SplashActivity,
 * "0003"/"0004" refresh the token for "email_change", and any other code shows the message.
 */
package app.account.callbacks;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.ActivationCodeListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;

public class ActivationCodeCallback implements ActivationCodeListener {
    public final ProfileEditFragment fragment;

    public ActivationCodeCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivationCodeResult(boolean success, String message, String error) {
        fragment.emailChangeButton.setText("Change");
        if (success)
        {
            fragment.newEmailTitle.setVisibility(View.GONE);
            fragment.newEmailEdit.setVisibility(View.GONE);
            // The pin title is relabelled and the pin field is cleared just below, so the same
            // input takes the activation code.
            fragment.securityPinTitle.setText("Activation code");

            // changeStep 2 marks the code step. EmailChangeCallback sets it back to 1 on success.
            fragment.changeStep = 2;
            fragment.emailPinEdit.setText("");

            // The new address is copied into fragment.email before the field is cleared on the
            // next line. EmailChangeCallback later writes this value into profileData.email.
            fragment.email = fragment.newEmailEdit.getText().toString();
            fragment.newEmailEdit.setText("");

            AppUtils.showSnackbar(fragment.getActivity(),"Activation code has been send to your email!");
            return;
        }
        if (!error.equalsIgnoreCase("1") && !error.equalsIgnoreCase("0"))
        {
            if (error.equalsIgnoreCase("0201") || error.equalsIgnoreCase("0103"))
            {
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
                // Renews the token and replays "email_change" for these codes.
                ProfileEditFragment.refreshToken(fragment, "email_change");
                return;
            }
        }
        else
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            return;
        }
        AppUtils.showSnackbar(fragment.getActivity(),message);
    }
}
