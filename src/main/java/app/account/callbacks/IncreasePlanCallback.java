/*
 * Handles the result of an increase-plan request for a ProfilePlanFragment. It resets the host's
 * increase button label, then branches on status and code: a delayed switch to MainActivity, an
 * app restart, a return to SplashActivity, a retry through ProfilePlanFragment.requestPlanAction,
 * or just the server message.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.IncreasePlanListener;
import app.api.AppUtils;
import app.attach.model.AppState;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class IncreasePlanCallback implements IncreasePlanListener {
    public final ProfilePlanFragment host;

    public IncreasePlanCallback(ProfilePlanFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onIncreasePlanResult(boolean status, String msg, String code) {
        // The label is reset before any branch, so it is reset for every outcome.
        host.increaseButton.setText("Increase");

        if (status) {
            // new Handler() binds to the calling thread's Looper. After 4000 ms it sets
            // AppState.needsReload and replaces the host's activity with MainActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppState.needsReload = true;
                    host.startActivity(new Intent(host.getActivity(), MainActivity.class));
                    host.getActivity().finish();
                }
            }, 4000);
        } else if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
            AppUtils.showSnackbar(host.getActivity(), msg);
            AppUtils.restartAppDelayed(host.getActivity(), 4000L);
            return;
        } else if (code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")) {
            PreferenceStore.put(host.session.prefs, "user_id", "");
            host.startActivity(new Intent(host.getActivity(), SplashActivity.class));
            host.getActivity().finish();
            return;
        } else if (code.equalsIgnoreCase("0104")) {
            host.startActivity(new Intent(host.getActivity(), SplashActivity.class));
            host.getActivity().finish();
            return;
        } else if (code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")) {
            // Codes 0003 and 0004 call requestPlanAction with "increaseNormalPlan".
            ProfilePlanFragment.requestPlanAction(host, "increaseNormalPlan");
            return;
        }
        // Also reached on success, because the status branch does not return, so the message shows
        // while the delayed switch waits. It is reached for any code not listed above as well.
        AppUtils.showSnackbar(host.getActivity(), msg);
    }
}
