/*
 * Handles the result of an upgrade-binary-plan request for a ProfilePlanFragment. It resets
 * upgradeBinaryButton, then branches on status and code: a delayed switch to MainActivity, an app
 * restart, a return to SplashActivity, a retry through requestPlanAction, or a plain message.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.UpgradePlanListener;
import app.api.AppUtils;
import app.attach.model.AppState;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class UpgradePlanCallback implements UpgradePlanListener {
    public final ProfilePlanFragment host;
    public UpgradePlanCallback(ProfilePlanFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onUpgradePlanResult(boolean status, String msg, String code) {
            // The label goes back to "Upgrade" before any branch, so it is reset on every outcome.
            host.upgradeBinaryButton.setText("Upgrade");
            if(status){
                AppUtils.showSnackbar(host.getActivity(), msg);
                // The message shows at once, and MainActivity replaces this screen 4000 ms later
                // with AppState.needsReload set. new Handler() needs a Looper on the calling
                // thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppState.needsReload = true;
                        host.startActivity(new Intent(host.getActivity(), MainActivity.class));
                        host.getActivity().finish();
                    }
                }, 4000);
            }
            else if(code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")){
                AppUtils.showSnackbar(host.getActivity(), msg);
                AppUtils.restartAppDelayed(host.getActivity(), 4000L);
            }
            else if(code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")){
                // For "0201" and "0103", user_id is cleared to an empty string before
                // SplashActivity replaces the activity. "0104" below makes the same switch but
                // keeps user_id.
                PreferenceStore.put(host.session.prefs, "user_id", "");
                host.startActivity(new Intent(host.getActivity(), SplashActivity.class));
                host.getActivity().finish();
            }
            else if(code.equalsIgnoreCase("0104")){
                host.startActivity(new Intent(host.getActivity(), SplashActivity.class));
                host.getActivity().finish();
            }
            else if(code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")){
                // Codes 0003 and 0004 call requestPlanAction with "upgradeBinaryPlan".
                ProfilePlanFragment.requestPlanAction(host, "upgradeBinaryPlan");
            }
            else{
                // The branches form one else-if chain, so the message shows exactly once: on
                // success above, or here for an unlisted code.
                AppUtils.showSnackbar(host.getActivity(), msg);
            }
    }
}
