/*
 * Receives a refreshed token for SupportActivity, stores it under "token", then resumes the action
 * named by the tag. "send_ticket" sends through sendTicket, "ticket_list" reloads through
 * loadTickets, and "ticket_more" fetches the next page through loadNextPage. Error "1" or "0"
 * shows the message and schedules a restart.
 */
package app.auth.callback;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SupportActivity;

public class SupportTokenCallback implements ResultListener {
    private final SupportActivity activity;
    private final String action;

    public SupportTokenCallback(SupportActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean clientsResult, String message, String errorType, String token) {
        if (clientsResult) {
            PreferenceStore.put(activity.sessionStore.preferences, "token", token);
            // Tags must match those passed to refreshToken, such as "send_ticket" from
            // SupportSendCallback and "ticket_more" from SupportListCallback. An unmatched tag
            // only stores the token.
            if (action.equalsIgnoreCase("send_ticket")) {
                SupportActivity.sendTicket(activity);
            } else if(action.equalsIgnoreCase("ticket_list")) {
                activity.loadTickets();
            }else if(action.equalsIgnoreCase("ticket_more")) {
                SupportActivity.loadNextPage(activity);
            }
        } else {
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else {
                // Other errors only show the message.
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
