/*
 * Handles the result of a plan activation for a ProfilePlanFragment, acting on that fragment's
 * button, session preferences and host activity. Success waits 4000 ms, flags AppState for a
 * reload and opens MainActivity. A failure is routed by its code to an app restart, to
 * SplashActivity (emptying the stored user id for codes 0201 and 0103), or to the fragment's
 * setLeftPlan request, and any other code only shows the message.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.ActivationListener;
import app.api.AppUtils;
import app.attach.model.AppState;
import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class ActivationResultHandler implements ActivationListener {

    /**
     * getActivity() is read when each branch runs, not when this handler is built, so the fragment
     * must still be attached at that moment.
     */
    public final ProfilePlanFragment activateFragment;

    public ActivationResultHandler(ProfilePlanFragment fragment) {
        this.activateFragment = fragment;
    }

    @Override
    public void onActivationResult(boolean isSuccessful, String msg, String code) {
        // The label is reset on every result, success or failure, before any branch runs.
        activateFragment.activateLeftButton.setText("Activate");

        if (isSuccessful) {
            // The no-argument Handler posts to the calling thread's looper, so this callback has
            // to arrive on a thread with a looper, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ProfitFragment checks this flag in onResume and rebuilds its views when it
                    // is set.
                    AppState.needsReload = true;
                    Intent mainIntent = new Intent(activateFragment.getActivity(), MainActivity.class);
                    activateFragment.startActivity(mainIntent);
                    activateFragment.getActivity().finish();
                }
            }, 4000);
            // Navigate to main activity
        } else {
            // code must be non-null on failure; a code matching no branch falls through to the
            // snackbar at the end, while each matching branch returns first so msg is never shown
            // twice.
            if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
                // Show snackbar and restart app after 4 seconds
                AppUtils.showSnackbar(activateFragment.getActivity(), msg);
                AppUtils.restartAppDelayed(activateFragment.getActivity(), 4000);
                return;
            } else if (code.equalsIgnoreCase("0201")) {
                // log out
                PreferenceStore.put(activateFragment.session.prefs, "user_id", "");
                // With user_id emptied just above, SplashActivity opens without a stored user;
                // finish() takes the current activity off the back stack so Back does not return
                // to it.
                Intent splashIntent = new Intent(activateFragment.getActivity(), SplashActivity.class);
                activateFragment.startActivity(splashIntent);
                activateFragment.getActivity().finish();
                return;
            } else if (code.equalsIgnoreCase("0103")) {
                // log out
                PreferenceStore.put(activateFragment.session.prefs, "user_id", "");
                Intent splashIntent = new Intent(activateFragment.getActivity(), SplashActivity.class);
                activateFragment.startActivity(splashIntent);
                activateFragment.getActivity().finish();
                return;
            } else if (code.equalsIgnoreCase("0104")) {
                // back to the splash screen
                Intent splashIntent = new Intent(activateFragment.getActivity(), SplashActivity.class);
                // Unlike codes 0201 and 0103, the stored user_id is kept here.
                activateFragment.startActivity(splashIntent);
                activateFragment.getActivity().finish();
                return;
            } else if (code.equalsIgnoreCase("0003")) {
                // Codes 0003 and 0004 are handled identically: the fragment's setLeftPlan request
                // runs and no snackbar is shown.
                ProfilePlanFragment.requestPlanAction(activateFragment, "setLeftPlan");
                return;
            } else if (code.equalsIgnoreCase("0004")) {
                ProfilePlanFragment.requestPlanAction(activateFragment, "setLeftPlan");
                return;
            }
        }
        // Show message
        AppUtils.showSnackbar(activateFragment.getActivity(), msg);
    }
}
