/*
 * Applies the result of a wallet-address change to ProfileEditFragment's screen and navigation. On
 * success the address typed in the edit field is written into the ProfileData held by
 * AppState.profileData, both inputs are cleared, and MainActivity opens after a delay. On failure,
 * errCode picks one of five paths: a delayed app restart, a return to splash that blanks user_id,
 * a return to splash that keeps it, a token refresh through ProfileEditFragment.refreshToken with
 * "wallet_erc", or a plain snackbar.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.util.PreferenceStore;
import app.api.AppUtils;
import app.api.WalletChangeListener;
import app.attach.model.AppState;
import app.attach.model.ProfileData;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

/**
 * Handles the profile_erc20 response sent by changeErcWallet.
 */
public class ErcWalletChangeCallback implements WalletChangeListener {
    public final ProfileEditFragment profile;
    public ErcWalletChangeCallback(ProfileEditFragment profile) {
        this.profile = profile;
    }
    @Override
    public void onWalletChangeResult(boolean result, String message, String errCode) {
        // Reset before branching, so the label comes back whatever the outcome.
        profile.ercChangeButton.setText("Change");
        if(result) {
            AppUtils.showSnackbar(profile.getActivity(),"Your wallet address has been successfully changed!");
            ProfileData userProfile = AppState.profileData;
            // Read before the field is cleared two lines down; reversing that order would store an
            // empty address.
            userProfile.walletAddress = profile.walletAddressEdit.getText().toString();
            AppState.profileData = userProfile;
            profile.walletAddressEdit.setText("");
            profile.ercPinEdit.setText("");
            // The 4000 ms delay leaves the success snackbar visible. needsReload is set just
            // before MainActivity starts and this screen finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppState.needsReload = true;
                    profile.startActivity(new Intent(profile.getActivity(), MainActivity.class));
                    profile.getActivity().finish();
                }
            }, 4000);
        }else if(errCode.equalsIgnoreCase("1")||errCode.equalsIgnoreCase("0")){
            // Codes "1" and "0" show the message and restart the app after 4000 ms. A null errCode
            // on failure would throw here.
            AppUtils.showSnackbar(profile.getActivity(), message);
            AppUtils.restartAppDelayed(profile.getActivity(), 4000);
        }else if(errCode.equalsIgnoreCase("0201")||errCode.equalsIgnoreCase("0103")){
            // "0201" and "0103" blank the stored user_id before going to splash. "0104" below goes
            // to splash and keeps it.
            PreferenceStore.put(profile.session.prefs, "user_id", "");
            profile.startActivity(new Intent(profile.getActivity(), SplashActivity.class));
            profile.getActivity().finish();
        }else if(errCode.equalsIgnoreCase("0104")){
            profile.startActivity(new Intent(profile.getActivity(), SplashActivity.class));
            profile.getActivity().finish();
        }else if(errCode.equalsIgnoreCase("0003")||errCode.equalsIgnoreCase("0004")){
            // "0003" and "0004" start a token refresh, tagged "wallet_erc", instead of showing the
            // message.
            ProfileEditFragment.refreshToken(profile, "wallet_erc");
        }else
            AppUtils.showSnackbar(profile.getActivity(), message);
    }
}
