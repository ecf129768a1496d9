/*
 * Handles the result of a token refresh started by BinaryDashboardFragment. On success it saves
 * the token under "token" in the owner's session preferences and calls loadDashboard only when
 * dashboardType is "binary"; on failure it shows the message, and codes "1" or "0" also restart
 * the app after 4000 ms.
 */
package app.account.callbacks;

import app.api.AppUtils;
import app.api.ResultListener;
import app.util.PreferenceStore;

public class BinaryDashboardTokenCallback implements ResultListener {

    public final BinaryDashboardFragment owner;

    public final String dashboardType;

    public BinaryDashboardTokenCallback(BinaryDashboardFragment owner, String dashboardType) {
        this.owner = owner;
        this.dashboardType = dashboardType;

    }

    @Override
    public void onResult(boolean result, String message, String code, String token) {
        // The page was left while the request was out: nothing is shown.
        if (!owner.isAdded()) return;
        if (result) {
            // owner.session is set by bindViews, which runs before any load that can lead here.
            PreferenceStore.put(owner.session.prefs, "token", token);

            if (dashboardType.equalsIgnoreCase("binary"))
                owner.loadDashboard();

        } else {
            if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(owner.getActivity(), message);
                AppUtils.restartAppDelayed(owner.getActivity(), 4000);
            } else {
                AppUtils.showSnackbar(owner.getActivity(), message);
            }
        }
    }
}
