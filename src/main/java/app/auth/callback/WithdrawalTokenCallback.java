/*
 * Receives a refreshed token for WithdrawalActivity and stores it under "token" in session
 * preferences, then resumes by tag. "withdrawal" resubmits through submitWithdrawal,
 * "withdrawal_list" reloads through loadWithdrawals, and "withdrawal_more" loads the next page.
 * Error "1" or "0" shows the message and schedules a restart.
 */
package app.auth.callback;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.WithdrawalActivity;

public class WithdrawalTokenCallback implements ResultListener {
    private final WithdrawalActivity activity;
    private final String action;

    public WithdrawalTokenCallback(WithdrawalActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResult(boolean clientsResult, String message, String errorType, String token) {
        if (clientsResult) {
            // The token is stored before any action runs; an unmatched tag stores it and does
            // nothing else.
            PreferenceStore.put(activity.session.preferences, "token", token);
            if (action.equalsIgnoreCase("withdrawal")) {
                WithdrawalActivity.submitWithdrawal(activity);
            }else  if(action.equalsIgnoreCase("withdrawal_list")) {
             activity.loadWithdrawals();
            } else if (action.equalsIgnoreCase("withdrawal_more")) {
                WithdrawalActivity.loadNextPage(activity);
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
