/*
 * Handles a page of withdrawal history for WithdrawalActivity. Success appends the items, saves
 * totalCash as availableBalance and totalMargin as cashOutMinimum, writes both into the labels,
 * notifies the adapter and advances currentPage. Failure routes by error code; token errors use
 * "withdrawal_more", which WithdrawalTokenCallback maps to loadNextPage.
 */
package app.auth.callback;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.WithdrawalPageCallback;
import app.attach.model.HistoryEntry;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.WithdrawalActivity;

import java.util.List;

public class WithdrawalListCallback implements WithdrawalPageCallback {
    private final WithdrawalActivity activity;

    public WithdrawalListCallback(WithdrawalActivity activity) {
        this.activity = activity;
    }

    /**
     * Here totalCash comes before totalMargin, the reverse of SendMoreCallback's onTransferPage.
     * Keep the order when wiring callers.
     */
    @Override
    public void onWithdrawalPage(boolean clientsResult, String message, String errorType,
                               String totalCash, String totalMargin, int totalCount, List<HistoryEntry> items) {
        // The spinner is hidden before the branch, so it clears on every outcome.
        activity.progressBar.setVisibility(View.GONE);
        if (clientsResult){
            // Items are appended, so earlier pages stay in the list.
            activity.items.addAll(items);
            activity.availableBalance = totalCash;
            activity.cashOutMinimum = totalMargin;
            // formatNumberWithCommas applies only to the balance; the minimum in amountTitle is
            // shown exactly as received.
            activity.walletBalance.setText(AppUtils.formatNumberWithCommas(totalCash)+" USDT");
            activity.amountTitle.setText("Amount (minimum "+totalMargin+" USDT)");
            activity.withdrawalAdapter.notifyDataSetChanged();
            // currentPage moves only on success, and totalCount is stored as totalPages unchanged.
            activity.currentPage = activity.currentPage + 1;
            activity.totalPages = totalCount;
        }else {
            if(errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            }else if(errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                // "user_id" in session preferences is cleared before the user is sent to
                // SplashActivity; "0104" relaunches without clearing it.
                PreferenceStore.put(activity.session.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }
            else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }else if(errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")){
                WithdrawalActivity.refreshToken(activity, "withdrawal_more");
            }else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
