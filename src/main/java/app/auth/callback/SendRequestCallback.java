/*
 * Handles the result of a transfer request from SendActivity. It first restores the "Transfer"
 * label and re-enables the button. On success it shows a confirmation and reloads the list through
 * loadTransfers. On failure it routes error codes the same way as SendMoreCallback, except that
 * the token refresh uses the "send" tag.
 */
package app.auth.callback;

import android.content.Intent;

import app.api.AppUtils;
import app.api.SendRequestListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SendActivity;
import com.company.fsb.views.activity.SplashActivity;

public class SendRequestCallback implements SendRequestListener {
    private final SendActivity activity;

    public SendRequestCallback(SendActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(final boolean clientsResult, String message, String errorType, String transactionID,
                           String status, String txhId) {
        // The button is reset before the branch, so it is usable again after any outcome.
        activity.requestBtn.setText("Transfer");
        activity.requestBtn.setEnabled(true);
        if (clientsResult) {
            AppUtils.showSnackbar(activity, "Your request has been send successfully! ");
           // Success reloads the whole list through loadTransfers instead of appending anything
           // here.
           activity.loadTransfers();
        } else {
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {

                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else if (errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                // "user_id" is cleared only for "0201" and "0103"; "0104" relaunches
                // SplashActivity and keeps it.
                PreferenceStore.put(activity.userSession.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")) {
                SendActivity.refreshToken(activity, "send");
            } else {
                AppUtils.showSnackbar(activity, message);
            }
        }

    }
}
