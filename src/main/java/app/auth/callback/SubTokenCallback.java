/*
 * Receives a refreshed token for SubActivity and stores it under "token". For the "sub" action it
 * then reloads the list through loadSubs. Failures with "1" or "0" show the message and schedule
 * an app restart through restartAppDelayed with 4000.
 */
package app.auth.callback;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SubActivity;

public class SubTokenCallback implements ResultListener {
    private final SubActivity activity;
    private final String action;

    public SubTokenCallback(SubActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean clientsResult, String message, String errorType, String token) {
        if (clientsResult) {
            PreferenceStore.put(activity.sessionStore.preferences, "token", token);
            // The match ignores case. Any other action only stores the token.
            if (action.equalsIgnoreCase("sub")) {
                activity.loadSubs();
            }
        } else {
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else {
                // Errors other than "1"/"0" only show the message.
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
