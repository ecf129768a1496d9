/*
 * Applies the reply to a profile-details save from ProfileEditFragment. On success it clears the
 * new-password field, stores the entered full name through the session and stores the phone in
 * AppState.profileData. After 4000 ms it then reopens MainActivity with needsReload set. Failures
 * follow the shared routing, retrying through refreshToken with "profile_info" for "0003"/"0004".
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.SaveListener;

import app.attach.model.AppState;
import app.attach.model.ProfileData;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class SaveCallback implements SaveListener {
    public final ProfileEditFragment fragment;

    public SaveCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveResult(boolean success, String message, String error) {
        // The label is restored first, so the button reads "Save" after every outcome.
        fragment.profileSaveButton.setText("Save");
        if (success)
        {
            fragment.newPasswordEdit.setText("");
            AppUtils.showSnackbar(fragment.getActivity(),"Your changes has been saved successfully");

            // Name and phone are taken from the edit fields as they are when the reply arrives.
            // Only newPasswordEdit was cleared, so both fields still hold their text.
            ProfileData data = AppState.profileData;
            fragment.session.setFullName(fragment.fullNameEdit.getText().toString());
            data.phone = fragment.phoneEdit.getText().toString();
            AppState.profileData = data;

            // The delay lets the confirmation snackbar show before MainActivity replaces the
            // screen, and needsReload is set just before the switch.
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
        // On failure error must be non-null. "1" and "0" go to the else branch, which restarts the
        // app after 4000 ms.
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
                // These codes renew the token and replay "profile_info".
                ProfileEditFragment.refreshToken(fragment, "profile_info");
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
