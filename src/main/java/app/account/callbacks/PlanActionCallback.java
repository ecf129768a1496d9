/*
 * Result handler for a plan action. On success it saves the returned token in the fragment's
 * session preferences, then re-runs the ProfilePlanFragment submit method named by action. On
 * failure it reports the server's message.
 */
package app.account.callbacks;

import app.util.PreferenceStore;
import app.api.AppUtils;
import app.api.ResultListener;

public class PlanActionCallback implements ResultListener {
    public final ProfilePlanFragment fragment;
    /**
     * Matched case-insensitively against eight fixed names. A name outside them saves the token
     * and does nothing else.
     */
    public final String action;
    
    @Override
    public void onResult(final boolean success, final String message, final String errCode, final String token) {
        if (success) {
            // The token is stored before the dispatch below, so it is already saved when the
            // chosen submit method runs.
            PreferenceStore.put(fragment.session.prefs, "token", token);
            if (action.equalsIgnoreCase("increaseNormalPlan"))
                ProfilePlanFragment.submitRegisterCost(fragment);
            else if (action.equalsIgnoreCase("setBinaryPlan"))
                ProfilePlanFragment.submitSetBinary(fragment);
            else if (action.equalsIgnoreCase("upgradeBinaryPlan"))
                ProfilePlanFragment.submitUpgradeBinary(fragment);
            else if (action.equalsIgnoreCase("setLeftPlan"))
                ProfilePlanFragment.submitLeftSet(fragment);
            else if (action.equalsIgnoreCase("upgradeLeftPlan"))
                ProfilePlanFragment.submitLeftUpgrade(fragment);
            else if (action.equalsIgnoreCase("setRightPlan"))
                ProfilePlanFragment.submitRightSet(fragment);
            else if (action.equalsIgnoreCase("upgradeRightPlan"))
                ProfilePlanFragment.submitRightUpgrade(fragment);
            else if (action.equalsIgnoreCase("sendPaymentApproval"))
                ProfilePlanFragment.sendPaymentInfo(fragment);
        }else{
            // Codes 1 and 0 restart the app after 4000 ms. Any other failure only shows the message.
            if (errCode.equalsIgnoreCase("1") || errCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(fragment.getActivity(), message);
                AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            } else {
            AppUtils.showSnackbar(fragment.getActivity(), message);
            }
        }
    }
    
    /**
     * Both fields are final, so one instance serves a single fragment and a single action.
     */
    public PlanActionCallback(final ProfilePlanFragment fragment, final String action) {
        this.fragment = fragment;
        this.action = action;
    }
}
