/*
 * Handles the result of a withdrawal request. The button is reset to "Request" and enabled, then
 * success shows a confirmation and reloads the history through loadWithdrawals. Failure routes by
 * error code in the same order as the other callbacks. Token errors use the "withdrawal" tag,
 * which WithdrawalTokenCallback maps to submitWithdrawal.
 */
package app.auth.callback;

import android.content.Intent;

import app.api.AppUtils;
import app.api.WithdrawalRequestListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.WithdrawalActivity;

public class WithdrawalRequestCallback implements WithdrawalRequestListener {
    private final WithdrawalActivity activity;

    public WithdrawalRequestCallback(WithdrawalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(final boolean clientsResult, String message, String errorType, String availableWithdrawal,
                           String cashOutMinimum, String cashOutChargePercent, String allowed, String transactionID) {
        // The button is reset before the branch, so it works again after any outcome.
        activity.requestButton.setText("Request");
        activity.requestButton.setEnabled(true);
        if (clientsResult) {
            AppUtils.showSnackbar(activity, "Your request has been send successfully! ");
            activity.loadWithdrawals();
        } else {
            // "1" and "0" show the message, then restart the app through restartAppDelayed with
            // 4000.
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {

                AppUtils.showSnackbar(activity, message);

                AppUtils.restartAppDelayed(activity, 4000);
            } else if (errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                // "user_id" is blanked only for "0201" and "0103"; "0104" keeps it.
                PreferenceStore.put(activity.session.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")) {
                // The "withdrawal" tag resubmits the request itself, unlike "withdrawal_more",
                // which resumes paging.
                WithdrawalActivity.refreshToken(activity, "withdrawal");
            } else {
                AppUtils.showSnackbar(activity, message);
            }
        }

    }
}
