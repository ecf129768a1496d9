/*
 * Handles the result of a set-binary-plan request for a ProfilePlanFragment, branching on status
 * and code like the other plan callbacks. On success it also records user_type "2" in the session
 * preferences before the delayed switch to MainActivity.
 */
package app.account.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import app.api.AppUtils;
import app.api.SetPlanListener;
import app.attach.model.AppState;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class SetPlanCallback implements SetPlanListener {

    public final ProfilePlanFragment host;
    public SetPlanCallback(ProfilePlanFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onSetPlanResult(boolean status, String msg, String code) {
        // setBinaryButton goes back to "Upgrade" before any branch, so it is reset for every
        // outcome.
        host.setBinaryButton.setText("Upgrade");
        if (status) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the value is readable well before MainActivity starts 4000 ms later.
            SharedPreferences.Editor editor = host.session.prefs.edit();
            editor.putString("user_type", "2");
            editor.apply();
            // The Handler uses the calling thread's Looper. The runnable sets
            // AppState.needsReload, then starts MainActivity and finishes the host's activity.
            new Handler().postDelayed(new Runnable() {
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
            // Codes 0003 and 0004 call requestPlanAction with "setBinaryPlan". This branch returns, so it
            // skips the final snackbar.
            ProfilePlanFragment.requestPlanAction(host, "setBinaryPlan");
            return;
        }
        // Also runs after a success, because the status branch has no return, so the server
        // message appears while the delayed switch waits.
        AppUtils.showSnackbar(host.getActivity(), msg);
    }
}
