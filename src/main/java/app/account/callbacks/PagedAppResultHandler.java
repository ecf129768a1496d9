package app.account.callbacks;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.ItemPageCallback;
import app.attach.model.AppStoreItem;
import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;

import java.util.List;

/**
 * Handles the result of a page requested by AppStoreFragment.loadMore, as opposed to the first
 * page loaded in loadApps.
 */
public class PagedAppResultHandler implements ItemPageCallback {
    public final AppStoreFragment owner;

    /**
     * @param owner the AppStoreFragment whose list is being paginated
     */
    public PagedAppResultHandler(AppStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemPage(
            boolean success,
            String errorMessage,
            String errorCode,
            String maxDivider,
            String divided,
            int totalPages,
            List<AppStoreItem> appStoreItems
    ) {
        // The page was left while the request was out: nothing is shown.
        if (!owner.isAdded()) return;
        // Hide loading spinner
        owner.progressBar.setVisibility(View.GONE);

        if (success) {
            // Append new items and notify adapter
            owner.appList.addAll(appStoreItems);
            owner.appAdapter.notifyDataSetChanged();

            // Prepare for next page
            owner.currentPage++;
            owner.maxPage = totalPages;

        } else if (errorCode.equalsIgnoreCase("1") || errorCode.equalsIgnoreCase("0")) {
            // Show message and restart
            AppUtils.showSnackbar(owner.getActivity(), errorMessage);
            AppUtils.restartAppDelayed(owner.getActivity(), 4000L);

        } else if (errorCode.equalsIgnoreCase("0201") || errorCode.equalsIgnoreCase("0103")) {
            // Clear stored user and navigate to splash
            PreferenceStore.put(owner.session.prefs, "user_id", "");
            owner.startActivity(new Intent(owner.getActivity(), SplashActivity.class));
            owner.getActivity().finish();

        } else if (errorCode.equalsIgnoreCase("0104")) {
            // Navigate to splash
            owner.startActivity(new Intent(owner.getActivity(), SplashActivity.class));
            owner.getActivity().finish();

        } else if (errorCode.equalsIgnoreCase("0003") || errorCode.equalsIgnoreCase("0004")) {
            // Retry with fresh token for pagination
            AppStoreFragment.requestWithRetry(owner, "more");

        } else {
            // Other errors: display message
            AppUtils.showSnackbar(owner.getActivity(), errorMessage);
        }
    }
}
