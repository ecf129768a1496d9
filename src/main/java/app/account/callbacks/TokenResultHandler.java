package app.account.callbacks;

import app.api.AppUtils;
import app.api.ResultListener;
import app.util.PreferenceStore;

/**
 * Handles a token refresh for ProfitFragment. On success it stores the new token and replays
 * the action that failed, either "list" or "more".
 */
public class TokenResultHandler implements ResultListener {
    public final ProfitFragment owner;
    public final String action;

    public TokenResultHandler(ProfitFragment owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onResult(boolean success, String message, String errorCode, String newToken) {
        // The page was left while the request was out: nothing is shown.
        if (!owner.isAdded()) return;
        if (success) {
            // Save token and retry
            PreferenceStore.put(owner.session.prefs, "token", newToken);
            // Any other action string still saves the token but replays nothing.
            if (action.equalsIgnoreCase("list")) {
                // Re-run initial load after refreshing token
                owner.fetchProfits();
            } else if (action.equalsIgnoreCase("more")) {
                // Load next page after refreshing token
                ProfitFragment.loadNextPage(owner);
            }
        } else if (errorCode.equalsIgnoreCase("1") || errorCode.equalsIgnoreCase("0")) {
            // Codes "1" and "0": the message is shown and the app restarts after 4000 ms. Any
            // other failure only shows the message.
            AppUtils.showSnackbar(owner.getActivity(), message);
            AppUtils.restartAppDelayed(owner.getActivity(), 4000L);
        } else {
            // Any other failure: show the message
            AppUtils.showSnackbar(owner.getActivity(), message);
        }
    }
}
