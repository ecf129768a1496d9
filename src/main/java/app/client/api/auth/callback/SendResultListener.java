/*
 * Receives token refresh results for SendActivity and repeats the request that waited on them. On
 * success it saves the token, then maps action: "send" to submitTransfer, "send_list" to
 * loadTransfers, "send_more" to loadNextPage, and "receiver_name" to lookupReceiverName. Unknown
 * actions only save the token. On failure it shows the message, restarting after 4000 ms for "1"
 * or "0".
 */
package app.client.api.auth.callback;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SendActivity;

public class SendResultListener implements ResultListener {
    public final SendActivity activity;
    /**
     * Matched ignoring case, so "SEND" also replays submitTransfer; it must not be null when the
     * refresh succeeds.
     */
    public final String action;

    public SendResultListener(SendActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean result, String message, String msgCode, String token) {
        if (result) {
            // The token is stored before any replayed request starts.
            PreferenceStore.put(activity.userSession.preferences, "token", token);
            if (action.equalsIgnoreCase("send")) {
                SendActivity.submitTransfer(activity);
            }
            else if (action.equalsIgnoreCase("send_list")) {
                activity.loadTransfers();
            }
            else if (action.equalsIgnoreCase("send_more")) {
                SendActivity.loadNextPage(activity);
            }
            else if (action.equalsIgnoreCase("receiver_name")) {
                SendActivity.lookupReceiverName(activity);
            }
        }
        else {
            // msgCode must not be null. "1" and "0" restart after 4000 ms; other codes only
            // show the message.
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
