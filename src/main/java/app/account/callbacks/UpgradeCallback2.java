package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.TransferMarker;

import app.attach.model.AppState;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

/**
 * Handles the plan upgrade result from ProfilePlanFragment. On failure, error must be non-null, or
 * equalsIgnoreCase throws.
 */
public class UpgradeCallback2 implements TransferMarker {
    public final ProfilePlanFragment fragment;

    public UpgradeCallback2(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    public void onUpgradeResult(boolean success, String message, String error) {
        fragment.upgradeRightButton.setText("Upgrade");
        if (success)
        {
            AppUtils.showSnackbar(fragment.h(),message);
            // The 4000 ms delay matches restartAppDelayed below. It keeps the snackbar visible
            // before MainActivity opens with reloadRequired set.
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
                // These codes refetch plans with "upgradeRightPlan" instead of showing the
                // message. ActivateCallback passes "setRightPlan" for the same codes.
                ProfilePlanFragment.fetchPlans(fragment, "upgradeRightPlan");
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
