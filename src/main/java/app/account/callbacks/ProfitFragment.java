/*
 * Shows the user's profit history as a paged list together with a two-tab pager, loading pages
 * through ApiClient.fetchProfit. onCreateView inflates the layout and calls setupViews, which
 * looks up views, creates the SessionStore, wires the tab labels, pager and swipe-to-refresh, and
 * then calls fetchProfits for page 1 with a page size of 10. A successful first page stores the
 * wallet address and total in AppState, fills the list, builds the pager adapter and sets
 * currentPage to 2; scrolling to the end then calls loadNextPage, which hands later pages to
 * PagedProfitResultHandler. Failure codes restart the app, go to SplashActivity, or refresh the
 * token and retry through TokenResultHandler.
 */
package app.account.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiClient;
import androidx.core.content.res.ResourcesCompat;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.api.AppUtils;
import app.api.SessionStore;
import app.api.WalletHistoryCallback;
import app.attach.model.AppState;
import app.attach.model.HistoryEntry;
import app.attach.ui.PurpleIconTableAdapter;
import app.attach.ui.ProfitTabPagerAdapter;
import app.util.PreferenceStore;

import com.company.fsb.R;
import com.company.fsb.views.activity.SplashActivity;

import java.util.List;

public class ProfitFragment extends Fragment {
    public List<HistoryEntry> profitItems;
    public PurpleIconTableAdapter profitAdapter;
    public RecyclerView profitRecycler;
    public TextView walletText;
    public TextView totalText;
    public TextView walletCircleText;
    public TextView totalCircleText;
    public ViewPager pager;
    public ProfitTabPagerAdapter pagerAdapter;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The next page to request, not the last one shown: fetchProfits sets it to 1 before its
     * request and to 2 once that page arrives.
     */
    public int currentPage;
    /**
     * Set here from a successful first page; while it is still 0, loadNextPage's check 0 >=
     * currentPage fails and nothing is requested.
     */
    public int totalPages;
    /**
     * Created in setupViews; fetchProfits and loadNextPage both read the user id from it.
     */
    public SessionStore session;
    /**
     * The inflated layout; setupViews and fetchProfits look up every view through it, so both need
     * onCreateView to have run.
     */
    public View rootView;

    @Override
    public void onResume() {
        super.onResume();
        // ActivationResultHandler sets this flag after a successful activation; while it stays
        // true, each resume runs setupViews again, which reloads page 1.
        if (AppState.needsReload) {
            setupViews();
        }
    }

    /**
     * The arguments Bundle is empty and nothing is read back from it.
     */
    public static ProfitFragment newInstance() {
        Bundle args = new Bundle();
        ProfitFragment fragment = new ProfitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void fetchProfits() {
        // The recycler and its layout manager are set again on every load, replacing the manager
        // set in setupViews.
        profitRecycler = rootView.findViewById(R.id.total_profit_rv);
        profitRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The pager and list stay hidden behind the progress bar until a successful first page
        // makes them visible.
        pager.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        profitRecycler.setVisibility(View.GONE);

        currentPage = 1;

        ApiClient.fetchProfit(getContext(), session.getUserId(), String.valueOf(currentPage), "10", new WalletHistoryCallback() {
            @Override
            public void onResult(boolean isSuccessful, String message, String code, String walletAddress,
                                 String totalProfit, int currentPage, int totalPages, List<HistoryEntry> profitItems) {
                // The page was left while the request was out: nothing is shown.
                if (!isAdded()) return;
                refreshLayout.setRefreshing(false);
                if (isSuccessful) {
                    // Kept in shared AppState rather than in this fragment, so any screen reading
                    // AppState sees the values from the latest first-page load.
                    AppState.walletAddress = walletAddress;
                    AppState.totalProfit = totalProfit;

                    // The callback's parameters share names with these fields, so
                    // ProfitFragment.this is required here; a bare profitItems would mean the
                    // parameter.
                    ProfitFragment.this.profitItems = profitItems;
                    // A new adapter on each load, so a refresh drops any pages loaded earlier and
                    // starts again from this first page.
                    profitAdapter = new PurpleIconTableAdapter(profitItems, getContext());
                    profitRecycler.setAdapter(profitAdapter);
                    progressBar.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);
                    profitRecycler.setVisibility(View.VISIBLE);


                    // getChildFragmentManager ties the pager's pages to this fragment rather than
                    // to the activity; the adapter is rebuilt on every successful load.
                    pagerAdapter = new ProfitTabPagerAdapter(getChildFragmentManager());
                    pager.setAdapter(pagerAdapter);

                    // One scroll listener, however often the list is reloaded.
                    profitRecycler.clearOnScrollListeners();
                    // Fires on scroll-state changes while the last item is in view: with 10 items,
                    // 6 visible and the first visible at position 4, 6 + 4 = 10 >= 10, so the next
                    // page is requested.
                    profitRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int visibleItemCount = layoutManager.getChildCount();
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();

                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                                loadNextPage(ProfitFragment.this);
                            }
                        }
                    });

                    // A response with totalPages 3 leaves currentPage 2 and totalPages 3, so two
                    // more pages can be asked for.
                    ProfitFragment.this.currentPage = 2;
                    ProfitFragment.this.totalPages = totalPages;

                } else {
                    // code is compared only on failure and must be non-null then.
                    if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
                        // Show snackbar and restart app after 4 seconds
                        AppUtils.showSnackbar(ProfitFragment.this.getActivity(), message);
                        AppUtils.restartAppDelayed(getActivity(), 4000);
                    } else if (code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")) {
                        // log out
                        PreferenceStore.put(session.prefs, "user_id", "");
                        // user_id was emptied just above; finishing the activity keeps Back from
                        // returning to this screen.
                        Intent splashIntent = new Intent(getActivity(), SplashActivity.class);
                        startActivity(splashIntent);
                        getActivity().finish();
                        return;
                    } else if (code.equalsIgnoreCase("0104")) {
                        // back to the splash screen
                        Intent splashIntent = new Intent(getActivity(), SplashActivity.class);
                        startActivity(splashIntent);
                        getActivity().finish();
                        return;
                    } else if (code.equalsIgnoreCase("0003")) {
                        // Codes 0003 and 0004 refresh the token and have TokenResultHandler redo
                        // the "list" action.
                        retryLoad(ProfitFragment.this, "list");
                    } else if (code.equalsIgnoreCase("0004")) {
                        retryLoad(ProfitFragment.this, "list");
                    } else {
                        // Unknown error.
                        AppUtils.showSnackbar(getActivity(), message);
                    }
                }
            }
        });
    }

    /**
     * Requests only while currentPage does not exceed totalPages. With totalPages 3, pages 2 and 3
     * are allowed and requests stop once currentPage reaches 4. This method never advances
     * currentPage; PagedProfitResultHandler does, once the page has arrived.
     */
    public static void loadNextPage(ProfitFragment fragment) {
        // A page still loading shows the progress bar, so it is not asked for twice.
        if (fragment.totalPages >= fragment.currentPage && fragment.progressBar.getVisibility() != View.VISIBLE) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            // Uses the same page size of 10 as fetchProfits, so page numbers line up with the
            // first request.
            ApiClient.fetchProfit(fragment.getContext(), fragment.session.getUserId(), String.valueOf(fragment.currentPage), "10", new PagedProfitResultHandler(fragment));
        }
    }

    /**
     * action is handed on to TokenResultHandler with the fragment; fetchProfits passes "list".
     */
    public static void retryLoad(ProfitFragment fragment, String action) {
        ApiClient.refreshToken(fragment.getContext(), new TokenResultHandler(fragment, action));
    }

    /**
     * Runs from onCreateView and again from onResume when AppState.needsReload is set; it reads
     * every view from rootView and ends by loading page 1.
     */
    public final void setupViews() {
        profitRecycler = rootView.findViewById(R.id.total_profit_rv);
        profitRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // session must be set before fetchProfits, which reads the user id from it.
        session = new SessionStore(getContext());
        progressBar = rootView.findViewById(R.id.progress_bar);
        refreshLayout = rootView.findViewById(R.id.refresh);

        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.lightPurple, null));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchProfits();
                // This clears the spinner as soon as the request is sent; the callback in
                // fetchProfits clears it again when the answer arrives.
                refreshLayout.setRefreshing(false);
            }
        });

        pager = rootView.findViewById(R.id.gradient_rectangle_profit);

        walletText = rootView.findViewById(R.id.wallet_tv);
        totalText = rootView.findViewById(R.id.total_tv);
        walletCircleText = rootView.findViewById(R.id.wallet_circle);
        totalCircleText = rootView.findViewById(R.id.total_circle);

        // Each label shows its own circle marker, hides the other and moves the pager (0 for
        // wallet, 1 for total); onPageSelected below keeps the markers in step when the user
        // swipes instead.
        walletText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletCircleText.setVisibility(View.VISIBLE);
                totalCircleText.setVisibility(View.GONE);
                pager.setCurrentItem(0);
            }
        });

        totalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletCircleText.setVisibility(View.GONE);
                totalCircleText.setVisibility(View.VISIBLE);
                pager.setCurrentItem(1);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave both markers unchanged.
                if (position == 0) {
                    walletCircleText.setVisibility(View.VISIBLE);
                    totalCircleText.setVisibility(View.GONE);
                } else if (position == 1) {
                    walletCircleText.setVisibility(View.GONE);
                    totalCircleText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        profitRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                refreshLayout.setEnabled(profitRecycler.getScrollY() <= 0);
            }
        });

        fetchProfits();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profit_fragment, container, false);

        // setupViews also starts the first request, so loading begins as soon as the view is
        // created.
        setupViews();

        return rootView;
    }
}
