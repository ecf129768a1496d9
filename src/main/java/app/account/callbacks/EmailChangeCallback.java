/*
 * Finishes the activation-code step of an e-mail change. On success it restores the step-one form
 * (title, visible new-email field, "Security pin" label, changeStep 1) and copies the address held
 * in fragment.email into the shared AppState.profileData. After 4000 ms it then reopens
 * MainActivity with needsReload set. Failures use the same code routing as the other callbacks,
 * retrying through refreshToken with "email_activation" for "0003"/"0004".
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.api.AppUtils;
import app.api.EmailChangeListener;

import app.attach.model.AppState;
import app.attach.model.ProfileData;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class EmailChangeCallback implements EmailChangeListener {
    public final ProfileEditFragment fragment;

    public EmailChangeCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmailChangeResult(boolean success, String message, String error) {
        // The label is restored first, so the button reads "Change" after every outcome.
        fragment.emailChangeButton.setText("Change");
        if (success)
        {
            fragment.changeEmailTitle.setText("Change E-mail");
            fragment.newEmailTitle.setVisibility(View.VISIBLE);
            fragment.newEmailEdit.setVisibility(View.VISIBLE);
            fragment.securityPinTitle.setText("Security pin");

            // changeStep returns to 1, the value it had before ActivationCodeCallback set it to 2.
            fragment.changeStep = 1;
            fragment.newEmailEdit.setText("");
            fragment.emailPinEdit.setText("");

            AppUtils.showSnackbar(fragment.getActivity(),"Your email has been successfully changed!");

            // fragment.email holds the address saved by ActivationCodeCallback. It has to be read
            // here, before it is reset to "" a few lines down.
            ProfileData data = AppState.profileData;
            data.email = fragment.email;
            AppState.profileData = data;
            fragment.email = "";

            // Runs on the calling thread's Looper after 4000 ms. needsReload is set before
            // MainActivity starts.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            AppState.needsReload = true;
                            fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
                            fragment.getActivity().finish();
                        }
                    }, 4000);
            return;
        }
        // This check is only reached when success is false. error must then be non-null, and it is
        // compared without regard to case.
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
                // The replayed action is "email_activation", not "email_change", since this
                // callback handles the code step.
                ProfileEditFragment.refreshToken(fragment, "email_activation");
                return;
            }
        }
        else
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            return;
        }
        // Codes matched by no branch, for example "0500", end here with just the message, and the
        // form fields are left as they were.
        AppUtils.showSnackbar(fragment.getActivity(),message);
    }
}
