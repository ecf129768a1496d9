/*
 * Handles a page of support tickets for SupportActivity. Success appends the items to tickets,
 * notifies ticketAdapter, advances currentPage and stores totalCount as totalPages. Failure routes
 * by error code. Token errors call SupportActivity.refreshToken with "ticket_more", the tag that
 * SupportTokenCallback maps to loadNextPage.
 */
package app.auth.callback;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.TicketListListener;
import app.attach.model.ChatMessage;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.SupportActivity;

import java.util.List;

public class SupportListCallback implements TicketListListener {
    private final SupportActivity activity;

    public SupportListCallback(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTicketList(boolean clientsResult, String message, String errorType, int totalCount, List<ChatMessage> items) {
        // The spinner is hidden before the branch, so it clears on every outcome.
        activity.progressBar.setVisibility(View.GONE);
        if (clientsResult) {

            activity.tickets.addAll(items);
            activity.ticketAdapter.notifyDataSetChanged();
            // Only success advances the counter, so after a failure currentPage still names the
            // page that failed.
            activity.currentPage = activity.currentPage+1;
            activity.totalPages = totalCount;
        } else {
            // "1" and "0" show the message and restart the app through restartAppDelayed with
            // 4000.
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else if (errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                // "user_id" is blanked only for "0201" and "0103"; "0104" relaunches
                // SplashActivity and keeps it.
                PreferenceStore.put(activity.sessionStore.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")) {
                SupportActivity.refreshToken(activity, "ticket_more");
            }else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
