package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.util.PreferenceStore;
import app.api.AppUtils;
import app.api.StatusCallback;
import app.attach.model.AppState;
import app.attach.model.ProfileData;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

/**
 * Handles the profile_erc20 response sent by changeErcWallet.
 */
public class WalletChangeCallback2 implements StatusCallback {
    public final ProfileEditFragment profile;
    public WalletChangeCallback2(ProfileEditFragment profile) {
        this.profile = profile;
    }
    @Override
    public void onWalletChangeResult(boolean result, String message, String errCode) {
        profile.ercChangeButton.setText("Change");
        if(result) {
            AppUtils.showSnackbar(profile.h(),"Your wallet address has been successfully changed!");
            ProfileData userProfile = AppState.profile;
            // Read before the field is cleared two lines down; reversing that order would store an
            // empty address.
            userProfile.walletAddress = profile.walletAddressEdit.getText().toString();
            AppState.profile = userProfile;
            profile.walletAddressEdit.setText("");
            profile.ercPinEdit.setText("");
            // The 4000 ms delay leaves the success snackbar visible. profileUpdated is set just
            // before MainActivity starts and this screen finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppState.profileUpdated = true;
                    profile.P(new Intent(profile.h(), MainActivity.class));
                    profile.h().finish();
                }
            }, 4000);
        }else if(errCode.equalsIgnoreCase("1")||errCode.equalsIgnoreCase("0")){
            AppUtils.showSnackbar(profile.h(), message);
            AppUtils.restartAppDelayed(profile.h(), 4000);
        }else if(errCode.equalsIgnoreCase("0201")||errCode.equalsIgnoreCase("0103")){
            PreferenceStore.putString(profile.session.prefs, "user_id", "");
            profile.P(new Intent(profile.h(), SplashActivity.class));
            profile.h().finish();
        }else if(errCode.equalsIgnoreCase("0104")){
            profile.P(new Intent(profile.h(), SplashActivity.class));
            profile.h().finish();
        }else if(errCode.equalsIgnoreCase("0003")||errCode.equalsIgnoreCase("0004")){
            ProfileEditFragment.showChangeDialog(profile, "wallet_erc");
        }else
            AppUtils.showSnackbar(profile.h(), message);
    }
}
