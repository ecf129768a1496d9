/*
 * Handles a token refresh for AppDetailActivity and replays the request that needed it. On success
 * it stores the new token in the session preferences. Action "detail" then reloads the detail and
 * "add" calls addItem; any other action only saves the token. On failure it shows the message.
 */
package app.client.api.auth.callback;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.AppDetailActivity;

public class AppDetailResultListener implements ResultListener {
    public final AppDetailActivity activity;
    /**
     * Matched ignoring case and must not be null when the refresh succeeds.
     */
    public final String action;

    public AppDetailResultListener(AppDetailActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean result, String message, String msgCode, String token) {
        if (result) {
            // The token is stored before either retry starts.
            PreferenceStore.put(activity.session.preferences, "token", token);
            if (action.equalsIgnoreCase("detail")) {
                activity.loadAppDetail();
            }
            else if (action.equalsIgnoreCase("add")) {
                AppDetailActivity.addItem(activity);
            }
        }
        else {
            // msgCode must not be null. "1" and "0" show the message and restart after 4000 ms;
            // other codes only show the message.
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
            }
            else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
