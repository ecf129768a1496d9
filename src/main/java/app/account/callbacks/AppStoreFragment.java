/*
 * Shows the app store list in pages of ten under a header giving the maximum and remaining USDT
 * amounts. loadApps fetches page 1, replaces the adapter and installs a scroll listener; reaching
 * the list end calls loadMore, which fetches currentPage through PagedAppResultHandler, and that
 * handler appends to appList and advances currentPage. Token errors go to requestWithRetry, whose
 * AppStoreResultHandler stores the new token and replays "list" or "more". The download icon
 * toggles showDownloadedFlag, which every request sends, and restarts from page 1. session,
 * progressBar and rootView must be set before loadApps runs, as onCreateView does.
 */
package app.account.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.AppUtils;
import app.api.ItemPageCallback;
import app.api.SessionStore;
import app.attach.model.AppStoreItem;
import app.attach.ui.AppStoreAdapter;
import app.util.PreferenceStore;

import com.company.fsb.R;
import com.company.fsb.views.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class AppStoreFragment extends Fragment {
    public SessionStore session;
    public RecyclerView recyclerView;
    public AppStoreAdapter appAdapter;
    public List<AppStoreItem> appList;
    public TextView downloadIcon;
    public TextView maximumText;
    /**
     * Sent as the third fetchAppStore argument; only "0" and "1" are ever written to it.
     */
    public String showDownloadedFlag = "0";
    /**
     * Page count last reported by the server; loadMore stops once currentPage exceeds it.
     */
    public int maxPage;
    /**
     * Next page to request: 1 during the first load, 2 after it, then raised by one by
     * PagedAppResultHandler after each appended page.
     */
    public int currentPage;
    public View rootView;
    public ProgressBar progressBar;

    /**
     * Displays a loader and requests the next page of the app store list.
     */
    public static void loadMore(AppStoreFragment frag) {
        // Requests only while currentPage is no greater than maxPage. With maxPage 3, pages 2 and
        // 3 follow the first load and then requests stop.
        // A page still loading shows the progress bar, so it is not asked for twice.
        if (frag.maxPage >= frag.currentPage && frag.progressBar.getVisibility() != View.VISIBLE) {
            frag.progressBar.setVisibility(View.VISIBLE);

            Context ctx = frag.getContext();
            ApiClient.fetchAppStore(
                    ctx,
                    frag.session.getUserId(),
                    frag.showDownloadedFlag,
                    String.valueOf(frag.currentPage),
                    "10",
                    new PagedAppResultHandler(frag)
            );
        }
    }

    /**
     * Requests a new token and retries the previous action (list or more).
     */
    public static void requestWithRetry(AppStoreFragment frag, String action) {
        // action must be "list" or "more"; on success AppStoreResultHandler does nothing for any
        // other value.
        Context ctx = frag.getContext();
        ApiClient.refreshToken(ctx, new AppStoreResultHandler(frag, action));
    }


    public static AppStoreFragment newInstance() {
        Bundle args = new Bundle();
        AppStoreFragment fragment = new AppStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Loads the first page of the app store list.
     */
    public final void loadApps() {
        // The scroll listener below casts getLayoutManager to LinearLayoutManager, which this line
        // makes hold.
        recyclerView = rootView.findViewById(R.id.rv_app_store);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A visible progress bar also keeps loadMore from requesting while page 1 is still
        // loading.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        currentPage = 1;
        ApiClient.fetchAppStore(getContext(), session.getUserId(), showDownloadedFlag, String.valueOf(currentPage), "10", new ItemPageCallback() {
            @Override
            public void onItemPage(boolean success, String errorMessage, String errorCode,
                                         String maxDivider, String divided, int totalPages,
                                         List<AppStoreItem> appStoreItems) {
                // The page was left while the request was out: nothing is shown.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (success) {
                    maximumText.setText("You can add " + " maximum " + maxDivider + " USDT to your download list! " + divided + " USDT remained.");
                    appList = new ArrayList<>();
                    // appList now refers to the returned list, which PagedAppResultHandler later
                    // appends each further page to.
                    appList = appStoreItems;
                    appAdapter = new AppStoreAdapter(
                            appStoreItems,
                            getContext()
                    );
                    recyclerView.setAdapter(appAdapter);
                    // One scroll listener, however often the list is reloaded.
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                            // End test: with 10 items, first visible position 4 and 6 children
                            // shown, 6 + 4 >= 10 calls loadMore. It runs on every scroll state
                            // change; loadMore's page and progress-bar checks stop repeat
                            // requests.
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                                // Load more data
                                loadMore(AppStoreFragment.this);
                            }
                        }
                    });
                    // Page 1 is done, so the next request is page 2; with totalPages 1, loadMore
                    // sees 1 >= 2 as false and never requests.
                    currentPage = 2;
                    maxPage = totalPages;
                } else if (errorCode.equalsIgnoreCase("1") || errorCode.equalsIgnoreCase("0")) {
                    AppUtils.showSnackbar(getActivity(), errorMessage);
                    AppUtils.restartAppDelayed(getActivity(), 4000L);
                } else if (errorCode.equalsIgnoreCase("0201") || errorCode.equalsIgnoreCase("0103")) {
                    // Codes 0201 and 0103 clear the stored user_id before returning to
                    // SplashActivity; 0104 returns there without clearing it.
                    PreferenceStore.put(session.prefs, "user_id", "");
                    startActivity(
                            new Intent(
                                    getActivity(),
                                    SplashActivity.class
                            )
                    );
                    getActivity().finish();
                } else if (errorCode.equalsIgnoreCase("0104")) {
                    startActivity(new Intent(
                            getActivity(),
                            SplashActivity.class));
                    getActivity().finish();
                } else if (errorCode.equalsIgnoreCase("0003")
                        || errorCode.equalsIgnoreCase("0004")) {
                    // Refreshes the token, then the result handler reruns loadApps from page 1.
                    requestWithRetry(AppStoreFragment.this, "list");
                } else {
                    AppUtils.showSnackbar(getActivity(), errorMessage);
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_store_fragment, container, false);
        maximumText = rootView.findViewById(R.id.maximum);
        downloadIcon = rootView.findViewById(R.id.ic_download);
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, swaps the icon glyph and reloads from page 1 with the
                // new flag.
                if (showDownloadedFlag.equalsIgnoreCase("0")) {
                    showDownloadedFlag = "1";
                    downloadIcon.setText("\uf00b");
                } else {
                    showDownloadedFlag = "0";
                    downloadIcon.setText("\uf019");
                }
                loadApps();
            }
        });
        progressBar = rootView.findViewById(R.id.progress_bar);
        session = new SessionStore(getContext());
        // Reset on every view creation, so a recreated view always starts by requesting with "0".
        showDownloadedFlag = "0";

        loadApps();
        return rootView;
    }
}
