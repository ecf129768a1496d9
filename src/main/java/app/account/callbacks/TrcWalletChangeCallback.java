/*
 * Applies the reply to a TRC wallet address change on ProfileEditFragment. On success it copies
 * the entered address into AppState.profileData.trcAddress, clears the address and pin fields, and
 * after 4000 ms reopens MainActivity with needsReload set. Failures use the shared routing:
 * "1"/"0" restart, "0201"/"0103" clear user_id and open SplashActivity, "0104" opens
 * SplashActivity, "0003"/"0004" go through refreshToken, and any other code shows the message.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.WalletChangeListener;

import app.attach.model.AppState;
import app.attach.model.ProfileData;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class TrcWalletChangeCallback implements WalletChangeListener {
    public final ProfileEditFragment fragment;

    public TrcWalletChangeCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    public void onWalletChangeResult(boolean success, String message, String error) {
        // The label is reset first, so it reads "Change" on every outcome.
        fragment.trcChangeButton.setText("Change");
        if (success)
        {
            AppUtils.showSnackbar(fragment.getActivity(),"Your wallet address has been successfully changed!");

            ProfileData data = AppState.profileData;
            // The address is read before the field is cleared below. Swapping the two steps would
            // store an empty address.
            data.trcAddress = fragment.trcAddressEdit.getText().toString();
            AppState.profileData = data;

            fragment.trcAddressEdit.setText("");
            fragment.trcPinEdit.setText("");

            // The 4000 ms wait matches restartAppDelayed in the error branch and keeps the
            // snackbar visible before MainActivity takes over.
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
                // These codes renew the token and replay "wallet_trc" instead of showing the
                // message.
                ProfileEditFragment.refreshToken(fragment, "wallet_trc");
                return;
            }
        }
        else
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            return;
        }
        // For example, error "0400" is neither "1" nor "0" and matches no listed code, so only the
        // server message shows and the fields keep their text.
        AppUtils.showSnackbar(fragment.getActivity(),message);
    }
}
