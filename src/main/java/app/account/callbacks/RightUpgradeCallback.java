/*
 * Settles an upgrade of the right plan on ProfilePlanFragment. The button label is reset, and
 * success shows the message and reopens MainActivity after 4000 ms with needsReload set. Failures
 * are routed by code: "1"/"0" restart the app, "0201"/"0103" clear user_id and open
 * SplashActivity, "0104" opens SplashActivity, "0003"/"0004" resend as "upgradeRightPlan", and any
 * other code shows the message.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.RightUpgradeListener;

import app.attach.model.AppState;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class RightUpgradeCallback implements RightUpgradeListener {
    public final ProfilePlanFragment fragment;

    public RightUpgradeCallback(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    public void onUpgradeResult(boolean success, String message, String error) {
        // The label is reset before branching, so it returns to "Upgrade" on every outcome,
        // including the retry path.
        fragment.upgradeRightButton.setText("Upgrade");
        if (success)
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            // The 4000 ms delay matches restartAppDelayed below. It keeps the snackbar visible
            // before MainActivity opens with needsReload set.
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
        // error is used only when success is false, and it must then be non-null.
        if (!error.equalsIgnoreCase("1") && !error.equalsIgnoreCase("0"))
        {
            if (error.equalsIgnoreCase("0201") || error.equalsIgnoreCase("0103"))
            {
                // Storing "" for user_id removes the saved user before the splash screen opens.
                // This step is the only difference between this path and the "0104" path.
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
                // These codes refresh the token and resend with "upgradeRightPlan" instead of showing the
                // message. ActivateCallback passes "setRightPlan" for the same codes.
                ProfilePlanFragment.requestPlanAction(fragment, "upgradeRightPlan");
                return;
            }
        }
        else
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            return;
        }
        // For example, error "0105" passes the first test but matches no listed code, so the
        // message is shown and the screen stays.
        AppUtils.showSnackbar(fragment.getActivity(),message);
    }
}
