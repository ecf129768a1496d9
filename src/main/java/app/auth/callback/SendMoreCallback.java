/*
 * Handles one page of transfer history for SendActivity. On success it appends the page items,
 * stores the balance and minimum cash-out, updates the labels and advances the page counter. On
 * failure it routes by error code. Session codes send the user back to SplashActivity, and token
 * codes call SendActivity.refreshToken with the "send_more" tag.
 */
package app.auth.callback;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.TransferPageListener;
import app.attach.model.HistoryEntry;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SendActivity;
import com.company.fsb.views.activity.SplashActivity;

import java.util.List;

public class SendMoreCallback implements TransferPageListener {
    private final SendActivity activity;
    public SendMoreCallback(SendActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTransferPage(boolean clientsResult, String message, String errorType, String totalMargin, String totalCash, int totalCount, List<HistoryEntry> items) {
        // The spinner is hidden before the branch, so it clears on success and on failure alike.
        activity.progressBar.setVisibility(View.GONE);
        if (clientsResult) {
            // Items are appended rather than replaced, so pages accumulate; the adapter is
            // notified after the fields change.
            activity.transfers.addAll(items);
            activity.walletBalance = totalCash;
            activity.minCashOut = totalMargin;
            activity.amountTitle.setText("Amount (minimum "+totalMargin+" USDT)");
            activity.walletText.setText(AppUtils.formatNumberWithCommas(totalCash)+" USDT");
            activity.transferAdapter.notifyDataSetChanged();
            // currentPage advances only on success, so after a failure it still names the page
            // that failed.
            activity.currentPage = activity.currentPage + 1;
            activity.totalPages = totalCount;
        } else {
            // "1" and "0" show the server message, then restart the app through restartAppDelayed
            // with 4000.
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {

                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else if (errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                // "user_id" is blanked before SplashActivity is relaunched; "0104" below
                // relaunches without clearing it.
                PreferenceStore.put(activity.userSession.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")) {
                // The "send_more" tag differs from the "send" tag used by SendRequestCallback, so
                // each request refreshes under its own tag.
                SendActivity.refreshToken(activity, "send_more");
            } else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
