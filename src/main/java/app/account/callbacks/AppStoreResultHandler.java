package app.account.callbacks;

import app.api.AppUtils;
import app.api.ResultListener;
import app.util.PreferenceStore;

/**
 * Handles a token refresh for AppStoreFragment and replays the request that failed with "0003" or
 * "0004".
 */
public class AppStoreResultHandler implements ResultListener {
    public final AppStoreFragment owner;
    public final String action;

    /**
     * @param owner the AppStoreFragment to callback
     * @param action "list" to reload the first page or "more" to paginate
     */
    public AppStoreResultHandler(AppStoreFragment owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onResult(boolean success, String errorMessage, String errorCode, String newToken) {
        // The page was left while the request was out: nothing is shown.
        if (!owner.isAdded()) return;
        // The new token is stored before the original request is repeated.
        if (success) {
            // Persist new token in shared preferences
            PreferenceStore.put(owner.session.prefs, "token", newToken);

            // Retry the original action
            if (action.equalsIgnoreCase("list")) {
                owner.loadApps();
            } else if (action.equalsIgnoreCase("more")) {
                // Any action other than "list" or "more" saves the token and replays nothing.
                AppStoreFragment.loadMore(owner);
            }

        } else if (errorCode.equalsIgnoreCase("1") || errorCode.equalsIgnoreCase("0")) {
            // Show error and restart
            AppUtils.showSnackbar(owner.getActivity(), errorMessage);
            // Codes "1" and "0" restart the app. Any other failure only shows the message.
            AppUtils.restartAppDelayed(owner.getActivity(), 4000L);

        } else {
            // Any other failure: show the message
            AppUtils.showSnackbar(owner.getActivity(), errorMessage);
        }
    }
}
