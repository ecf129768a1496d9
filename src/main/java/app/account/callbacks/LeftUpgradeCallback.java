/*
 * Maps the result of ProfilePlanFragment's left-plan upgrade request to navigation. Success
 * schedules a switch to MainActivity. Each handled failure code either restarts the app, returns
 * to splash (blanking user_id only for "0201" and "0103"), or calls requestPlanAction with
 * "upgradeLeftPlan", and then returns early.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.AppUtils;
import app.api.LeftUpgradeListener;
import app.attach.model.AppState;
import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

/**
 * Handles the response to the upgrade request made from ProfilePlanFragment.
 */
public class LeftUpgradeCallback implements LeftUpgradeListener {

    public final ProfilePlanFragment owner;

    public LeftUpgradeCallback(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    public void onUpgradeResult(boolean result, String message, String code) {
        // The button label is reset before any branch, so it is restored whatever the outcome.
        owner.upgradeLeftButton.setText("Upgrade");
        // On success the app waits 4000 ms, sets AppState.needsReload, opens MainActivity and
        // finishes the current activity.
        if (result) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppState.needsReload = true;
                    owner.startActivity(new Intent(owner.getActivity(), MainActivity.class));
                    owner.getActivity().finish();
                }
            }, 4000);
        } else if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
            AppUtils.showSnackbar(owner.getActivity(), message);
            AppUtils.restartAppDelayed(owner.getActivity(), 4000);
            // Without this return the message would be shown a second time by the snackbar at the
            // end.
            return;
        } else if (code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")) {
            PreferenceStore.put(owner.session.prefs, "user_id", "");
            owner.startActivity(new Intent(owner.getActivity(), SplashActivity.class));
            owner.getActivity().finish();
            return;
        } else if (code.equalsIgnoreCase("0104")) {
            owner.startActivity(new Intent(owner.getActivity(), SplashActivity.class));
            owner.getActivity().finish();
            return;
        } else if (code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")) {
            // "0003" and "0004" hand off to requestPlanAction instead of showing the message.
            ProfilePlanFragment.requestPlanAction(owner, "upgradeLeftPlan");
            return;
        }
        // The success branch has no return, so success also reaches this line and shows the server
        // message while the delayed switch is pending. Unmatched failure codes end here too.
        AppUtils.showSnackbar(owner.getActivity(), message);
    }
}
