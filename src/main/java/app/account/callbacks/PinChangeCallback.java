/*
 * Handles the result of the security pin change sent by ProfileEditFragment.changePassword. It
 * first restores the button text, then picks a reaction by error code: a snackbar, a delayed
 * restart, a return to SplashActivity, or a token refresh.
 */
package app.account.callbacks;

import android.content.Intent;

import app.util.PreferenceStore;
import app.api.PinChangeListener;
import app.api.AppUtils;

import com.company.fsb.views.activity.SplashActivity;

public class PinChangeCallback implements PinChangeListener {
    public final ProfileEditFragment profile;
    public PinChangeCallback(ProfileEditFragment profile) {
        this.profile = profile;
    }
    @Override
    public void onPinChangeResult(boolean success, String message, String errCode) {
        // Runs before any branch, so the button leaves its "loading ..." state whatever the
        // outcome.
        profile.passwordChangeButton.setText("Change");
        if(success) {
            AppUtils.showSnackbar(profile.getActivity(),"New Security pin has been send to your email!");
            profile.newSecurityPinEdit.setText("");
        }else if(errCode.equalsIgnoreCase("1")||errCode.equalsIgnoreCase("0")){
            AppUtils.showSnackbar(profile.getActivity(), message);
            AppUtils.restartAppDelayed(profile.getActivity(), 4000);
        }else if(errCode.equalsIgnoreCase("0201")||errCode.equalsIgnoreCase("0103")){
            // Codes 0201 and 0103 also blank the stored user_id before opening SplashActivity.
            // Code 0104 opens it with user_id left as it was.
            PreferenceStore.put(profile.session.prefs, "user_id", "");
            profile.startActivity(new Intent(profile.getActivity(), SplashActivity.class));
            profile.getActivity().finish();
        }else if(errCode.equalsIgnoreCase("0104")){
            profile.startActivity(new Intent(profile.getActivity(), SplashActivity.class));
            profile.getActivity().finish();
        }else if(errCode.equalsIgnoreCase("0003")||errCode.equalsIgnoreCase("0004")){
            // Codes 0003 and 0004 ask for a new token with action "change_pin". When success is
            // false, errCode must not be null, because it is compared with equalsIgnoreCase.
            ProfileEditFragment.refreshToken(profile, "change_pin");
        }else
            AppUtils.showSnackbar(profile.getActivity(), message);
    }
}
