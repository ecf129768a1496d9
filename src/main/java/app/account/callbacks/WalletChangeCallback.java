package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.NameTarget;

import app.attach.model.AppState;
import app.attach.model.ProfileData;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

/**
 * Handles the TRC wallet change result. On failure, error must be non-null, or equalsIgnoreCase
 * throws.
 */
public class WalletChangeCallback implements NameTarget {
    public final ProfileEditFragment fragment;

    public WalletChangeCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    public void onWalletChangeResult(boolean success, String message, String error) {
        fragment.trcChangeButton.setText("Change");
        if (success)
        {
            AppUtils.showSnackbar(fragment.h(),"Your wallet address has been successfully changed!");

            ProfileData data = AppState.profile;
            // The address is read before the field is cleared below. Swapping these steps would
            // store an empty address.
            data.trcAddress = fragment.trcAddressEdit.getText().toString();
            AppState.profile = data;

            fragment.trcAddressEdit.setText("");
            fragment.trcPinEdit.setText("");

            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            AppState.reloadRequired = true;
                            fragment.startActivity(new Intent(fragment.h(), MainActivity.class));
                            fragment.h().finish();
                        }
                    }, 4000);
            return;
        }
        if (!error.equalsIgnoreCase("1") && !error.equalsIgnoreCase("0"))
        {
            if (error.equalsIgnoreCase("0201") || error.equalsIgnoreCase("0103"))
            {
                // An empty user_id is written before returning to SplashActivity. "0104" goes
                // there without clearing it.
                PreferenceStore.put(fragment.session.preferences,"user_id","");
                fragment.startActivity(new Intent(fragment.h(), SplashActivity.class));
                fragment.h().finish();
                return;
            }
            if (error.equalsIgnoreCase("0104"))
            {
                fragment.startActivity(new Intent(fragment.h(), SplashActivity.class));
                fragment.h().finish();
                return;
            }
            if (error.equalsIgnoreCase("0003") || error.equalsIgnoreCase("0004"))
            {
                // These codes reopen the change dialog with "wallet_trc" instead of showing the
                // message.
                ProfileEditFragment.showChangeDialog(fragment, "wallet_trc");
                return;
            }
        }
        else
        {
            AppUtils.showSnackbar(fragment.h(),message);
            AppUtils.restartAppDelayed(fragment.h(), 4000);
            return;
        }
        AppUtils.showSnackbar(fragment.h(),message);
    }
}
