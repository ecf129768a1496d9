/*
 * Fills receiverNameText in SendActivity from a receiver lookup reply. On failure the text is
 * first set to "unknown", then msgCode decides the next step. "1"/"0" restart after 4000 ms,
 * "0201"/"0103" clear user_id and open SplashActivity, and "0104" opens it. "0003"/"0004" refresh
 * with "receiver_name" so SendResultListener runs lookupReceiverName again. Other codes show the
 * message.
 */
package app.client.api.auth.callback;

import android.content.Intent;

import app.api.AppUtils;
import app.api.ReceiverNameListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SendActivity;
import com.company.fsb.views.activity.SplashActivity;

/**
 * Handles the receiver-name lookup reply. On success, name is the name shown.
 */
public class SendReceiverCallback implements ReceiverNameListener {
    public final SendActivity activity;

    public SendReceiverCallback(SendActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean result, String message, String msgCode, String name) {
        if (result) {
            activity.receiverNameText.setText(name);
        } else {
            // Set before the code checks, so every failure, including one that starts a token
            // refresh, leaves "unknown" shown until a retry succeeds.
            activity.receiverNameText.setText("unknown");
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
            }
            else if (msgCode.equalsIgnoreCase("0201") || msgCode.equalsIgnoreCase("0103")) {
                PreferenceStore.put(activity.userSession.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }
            else if (msgCode.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }
            else if (msgCode.equalsIgnoreCase("0003") || msgCode.equalsIgnoreCase("0004")) {
                // SendResultListener maps "receiver_name" back to lookupReceiverName once the
                // token is stored.
                SendActivity.refreshToken(activity, "receiver_name");
            }
            else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
