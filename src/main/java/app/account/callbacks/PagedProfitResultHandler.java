package app.account.callbacks;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.WalletHistoryCallback;
import app.attach.model.AppState;
import app.attach.model.HistoryEntry;
import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;

import java.util.List;

/**
 * Handles one page of ProfitFragment's profit history. On success it appends the page and
 * publishes the wallet address and total to AppState, where WalletFragment and TotalProfitFragment
 * read them.
 */
public class PagedProfitResultHandler implements WalletHistoryCallback {
    public final ProfitFragment owner;

    public PagedProfitResultHandler(ProfitFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success,
                         String message,
                         String errCode,
                         String wallet,
                         String total,
                         int resultCount,
                         int pageCount,
                         List<HistoryEntry> items) {
        // The page was left while the request was out: nothing is shown.
        if (!owner.isAdded()) return;
        // hide loading indicator
        owner.progressBar.setVisibility(View.GONE);

        // success branch
        if (success) {
            // append new history entries
            owner.profitItems.addAll(items);
            // update wallet + total in global state
            AppState.walletAddress = wallet;
            AppState.totalProfit   = total;
            // refresh RecyclerView
            owner.profitAdapter.notifyDataSetChanged();
            // advance pagination
            owner.currentPage++;
            owner.totalPages = pageCount;
            return;
        }

        // failure branch with error codes
        if (!errCode.equalsIgnoreCase("1") && !errCode.equalsIgnoreCase("0")) {
            Intent intent;
            // Codes "0201" and "0103" blank the stored user_id before returning to splash, while
            // "0104" returns to splash and keeps it.
            if (errCode.equalsIgnoreCase("0201") || errCode.equalsIgnoreCase("0103")) {
                // clear stored user and go back to splash
                PreferenceStore.put(owner.session.prefs, "user_id", "");
                intent = new Intent(owner.getActivity(), SplashActivity.class);
                owner.startActivity(intent);
                owner.getActivity().finish();
                
            } else if (errCode.equalsIgnoreCase("0104")) {
                // go back to splash
                intent = new Intent(owner.getActivity(), SplashActivity.class);
                owner.startActivity(intent);
                owner.getActivity().finish();
                
            } else if (errCode.equalsIgnoreCase("0003") || errCode.equalsIgnoreCase("0004")) {
                // refresh token and retry loading more
                ProfitFragment.retryLoad(owner, "more");
                
            } else {
                // other error → show snackbar message
                AppUtils.showSnackbar(owner.getActivity(), message);
            }
            
        } else {
            // show message and restart app
            AppUtils.showSnackbar(owner.getActivity(), message);
            AppUtils.restartAppDelayed(owner.getActivity(), 4000L);
        }
    }
}
