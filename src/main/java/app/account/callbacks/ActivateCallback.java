/*
 * Reacts to the server reply for a plan activation on ProfilePlanFragment: it resets the button
 * label, then either schedules a move to MainActivity or routes the error code. Error "1" or "0"
 * shows the message and restarts the app after 4000 ms. "0201" or "0103" clear the stored user_id
 * and return to SplashActivity, while "0104" returns there and keeps user_id. "0003" or "0004" ask
 * the fragment to resend as "setRightPlan", and any other code only shows the message.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.ActivateListener;
import app.api.AppUtils;

import app.attach.model.AppState;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

public class ActivateCallback implements ActivateListener {
    public final ProfilePlanFragment fragment;

    public ActivateCallback(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    public void onActivateResult(boolean success, String message, String error) {
        // The label is reset before any branch, so it reads "Activate" again whatever the outcome.
        fragment.activateRightButton.setText("Activate");
        if (success)
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            // The 4000 ms delay keeps the snackbar on screen before MainActivity replaces this
            // screen. needsReload is set just before the switch.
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
        // error is read only when success is false, and it must then be non-null. The comparisons
        // ignore case.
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
                ProfilePlanFragment.requestPlanAction(fragment, "setRightPlan");
                return;
            }
        }
        else
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            return;
        }
        // Only codes that miss every branch above reach this line. For example, "0205" is neither
        // "1" nor "0" and matches no listed code, so only the message is shown.
        AppUtils.showSnackbar(fragment.getActivity(),message);
    }
}
