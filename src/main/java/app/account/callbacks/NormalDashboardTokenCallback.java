/*
 * Handles the result of a token refresh started by NormalDashboardFragment. On success it saves
 * the token under "token" in the fragment's session preferences and calls loadDashboard only when
 * dashboardType is "normal"; on failure it shows the message, and codes "1" or "0" also restart
 * the app after 4000 ms.
 */
package app.account.callbacks;

import app.api.AppUtils;
import app.api.ResultListener;
import app.util.PreferenceStore;

public class NormalDashboardTokenCallback implements ResultListener {

    public final NormalDashboardFragment fragment;
    public final String dashboardType;

    public NormalDashboardTokenCallback(NormalDashboardFragment fragment, String dashboardType) {
        this.fragment = fragment;
        this.dashboardType = dashboardType;

    }

    @Override
    public void onResult(boolean result, String message, String code, String token) {
        // The page was left while the request was out: nothing is shown.
        if (!fragment.isAdded()) return;
        if (result) {
            // fragment.session is set by bindViews, which runs before any load that can lead here.
            PreferenceStore.put(fragment.session.prefs, "token", token);

            if (dashboardType.equalsIgnoreCase("normal"))
                fragment.loadDashboard();
        } else {
            if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(fragment.getActivity(), message);
                AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
            } else {
                AppUtils.showSnackbar(fragment.getActivity(), message);
            }
        }
    }
}
