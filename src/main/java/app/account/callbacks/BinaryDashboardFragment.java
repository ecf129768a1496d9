/*
 * Shows a dashboard page with three history lists, a three-tab pager and a support badge, all
 * filled from one ApiClient.fetchDashboard response. onCreateView inflates the layout and calls
 * bindViews, which creates the SessionStore, looks up every view, wires the click, page-change,
 * refresh and scroll listeners, and ends by calling loadDashboard. loadDashboard hides the pager
 * and lists behind progress bars. On success it writes wallet and user fields into the static
 * AppState, fills the lists, stores user name, id and type in the session preferences, and
 * attaches the pager adapter. On failure the response code picks a snackbar, an app restart,
 * SplashActivity or a token refresh through BinaryDashboardTokenCallback, which calls
 * loadDashboard again.
 */
package app.account.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.content.res.ResourcesCompat;

import app.api.AppUtils;
import app.api.DashboardCallback;
import app.api.SessionStore;
import app.attach.model.AppState;
import app.attach.model.HistoryEntry;
import app.attach.ui.PurpleIconTableAdapter;
import app.attach.ui.DashboardTabPagerAdapter;
import app.util.PreferenceStore;
import app.api.ApiClient;

import com.company.fsb.R;
import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.SupportActivity;

import java.util.List;

public class BinaryDashboardFragment extends Fragment {

    /**
     * Each tab click or page change shows one of walletCircle, invitedCircle and affiliateCircle
     * and hides the other two; supportCircle shows only when a successful response's support value
     * is "1".
     */
    public TextView walletText, invitedText, walletCircle, invitedCircle, affiliateText, affiliateCircle, supportCircle;

    public RelativeLayout supportLayout;

    /**
     * One bar per list; loadDashboard shows all three while the lists are hidden, and only a
     * successful response hides them again.
     */
    public ProgressBar totalStaticLoadingBar, weeklyLoadingBar, profitsHistoryLoadingBar;

    /**
     * Filled from the response lists one, two and three in that order, each through a new
     * PurpleIconTableAdapter per load.
     */
    public RecyclerView totalStaticList, weeklyList, profitsHistoryList;

    public ScrollView scrollView;

    public ViewPager pager;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * Replaced by each bindViews call; loadDashboard reads the user id from it and writes
     * preferences through its prefs, and BinaryDashboardTokenCallback stores the new token there.
     */
    public SessionStore session;

    /**
     * Set by onCreateView before bindViews runs, since every lookup goes through it.
     */
    public View rootView;

    /**
     * The arguments Bundle is empty and this class never reads it.
     */
    public static BinaryDashboardFragment newInstance() {
        Bundle args = new Bundle();
        BinaryDashboardFragment fragment = new BinaryDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the shared AppState.needsReload flag is set, the whole bindViews pass runs again: a
        // new SessionStore, new lookups, another set of listeners, and a fresh loadDashboard.
        if (AppState.needsReload)
            bindViews();
    }

    public final void loadDashboard() {
        // Badge and pager stay hidden until a successful response; a failure leaves both hidden.
        supportCircle.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);

        // Bars show and lists hide for the whole request; only the success branch swaps them back,
        // so after a failure the bars keep spinning.
        totalStaticLoadingBar.setVisibility(View.VISIBLE);
        weeklyLoadingBar.setVisibility(View.VISIBLE);
        profitsHistoryLoadingBar.setVisibility(View.VISIBLE);
        totalStaticList.setVisibility(View.GONE);
        weeklyList.setVisibility(View.GONE);
        profitsHistoryList.setVisibility(View.GONE);

        // The user id is read from session when the request starts; a refresh during an earlier
        // request starts a second request with its own callback.
        ApiClient.fetchDashboard(getContext(), session.getUserId(), new DashboardCallback() {
            @Override
            public void onDashboardLoaded(boolean result, String message, String code, String support, String uname, String uid, String utype, String wallet, String un, String lg, String rg, String tds, String withdrawable, String qr, List<HistoryEntry> one, List<HistoryEntry> two, List<HistoryEntry> three, List<HistoryEntry> four) {
                // The page was left while the request was out: nothing is shown.
                if (!isAdded()) return;
                // Runs for both outcomes, so the pull-to-refresh spinner stops whenever a response
                // arrives for an attached fragment.
                swipeRefresh.setRefreshing(false);
                if (result) {
                    // Static fields shared with other screens; InvitedFragment, for example, shows
                    // AppState.userNumber when it builds its view.
                    AppState.walletAddress = wallet;
                    AppState.userNumber = un;
                    AppState.leftFlag = lg;
                    AppState.rightFlag = rg;

                    totalStaticLoadingBar.setVisibility(View.GONE);
                    weeklyLoadingBar.setVisibility(View.GONE);
                    profitsHistoryLoadingBar.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);

                    totalStaticList.setVisibility(View.VISIBLE);
                    weeklyList.setVisibility(View.VISIBLE);
                    profitsHistoryList.setVisibility(View.VISIBLE);

                    PurpleIconTableAdapter firstAdapter = new PurpleIconTableAdapter(one, getContext());
                    totalStaticList.setAdapter(firstAdapter);

                    PurpleIconTableAdapter secondAdapter = new PurpleIconTableAdapter(two, getContext());
                    weeklyList.setAdapter(secondAdapter);

                    PurpleIconTableAdapter thirdAdapter = new PurpleIconTableAdapter(three, getContext());
                    profitsHistoryList.setAdapter(thirdAdapter);

                    // support is dereferenced, so a successful response must carry it; the match
                    // ignores case and only "1" shows the badge.
                    if (support.equalsIgnoreCase("1"))
                        supportCircle.setVisibility(View.VISIBLE);

                    // Name and id go through PreferenceStore.put, while user_type is written with
                    // an editor and apply, which saves in the background.
                    PreferenceStore.put(session.prefs, "user_name", uname);
                    PreferenceStore.put(session.prefs, "user_id", uid);

                    SharedPreferences.Editor ed = session.prefs.edit();
                    ed.putString("user_type", utype);
                    ed.apply();

                    // The pager's adapter is created here, so the pages are built after AppState
                    // was updated above.
                    DashboardTabPagerAdapter tabPagerAdapter = new DashboardTabPagerAdapter(getChildFragmentManager());
                    pager.setAdapter(tabPagerAdapter);
                } else {
                    // code is dereferenced, so a failed response must carry a code. For "1" or
                    // "0", the message is shown and the app restarts after 4000 ms.
                    if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
                        AppUtils.showSnackbar(getActivity(), message);
                        AppUtils.restartAppDelayed(getActivity(), 4000);
                    } else if (code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")) {
                        // Codes "0201" and "0103" clear the stored user id before opening
                        // SplashActivity, while "0104" opens it and keeps the id.
                        PreferenceStore.put(session.prefs, "user_id", "");
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                    } else if (code.equalsIgnoreCase("0104")) {
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                    } else if (code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")) {
                        // fetch a new token, then reload the dashboard
                        ApiClient.refreshToken(getContext(), new BinaryDashboardTokenCallback(BinaryDashboardFragment.this, "binary"));
                    } else
                        AppUtils.showSnackbar(getActivity(), message);
                }
            }
        });
    }

    /**
     * The SessionStore is created first and every view is looked up before loadDashboard runs at
     * the end, because that call reads session and touches these fields.
     */
    public final void bindViews() {
        Context context = getContext();
        session = new SessionStore(context);

        totalStaticLoadingBar = rootView.findViewById(R.id.progress_bar1);
        weeklyLoadingBar = rootView.findViewById(R.id.progress_bar2);
        profitsHistoryLoadingBar = rootView.findViewById(R.id.progress_bar3);
        supportCircle = rootView.findViewById(R.id.support_circle);

        scrollView = rootView.findViewById(R.id.scroll_view_binary);

        totalStaticList = rootView.findViewById(R.id.total_static_rv);
        // Each list stacks its rows vertically, top to bottom.
        totalStaticList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        weeklyList = rootView.findViewById(R.id.weekly_rv);
        weeklyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        profitsHistoryList = rootView.findViewById(R.id.profits_history_rv);
        profitsHistoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // No adapter is set on the pager here; each successful load attaches one.
        pager = rootView.findViewById(R.id.gradient_rectangle_main);

        walletText = rootView.findViewById(R.id.wallet_tv);
        invitedText = rootView.findViewById(R.id.invited_tv);
        affiliateText = rootView.findViewById(R.id.affiliate_tv);

        walletCircle = rootView.findViewById(R.id.wallet_circle);
        invitedCircle = rootView.findViewById(R.id.invited_circle);
        affiliateCircle = rootView.findViewById(R.id.affiliate_circle);

        supportLayout = rootView.findViewById(R.id.rl_support);

        swipeRefresh = rootView.findViewById(R.id.refresh);
        // A pull calls loadDashboard, whose callback stops the spinner once the response arrives.
        swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.lightPurple, null));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDashboard();
            }
        });

        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SupportActivity.class));
            }
        });

        // A tab click sets the circles and moves the pager; onPageSelected then sets them again
        // and also handles swipes. Index 0 is wallet, 1 invited, 2 affiliate.
        walletText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCircle.setVisibility(View.VISIBLE);
                invitedCircle.setVisibility(View.GONE);
                affiliateCircle.setVisibility(View.GONE);
                pager.setCurrentItem(0);
            }
        });

        invitedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCircle.setVisibility(View.GONE);
                invitedCircle.setVisibility(View.VISIBLE);
                affiliateCircle.setVisibility(View.GONE);
                pager.setCurrentItem(1);
            }
        });

        affiliateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCircle.setVisibility(View.GONE);
                invitedCircle.setVisibility(View.GONE);
                affiliateCircle.setVisibility(View.VISIBLE);
                pager.setCurrentItem(2);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Any index other than 0, 1 or 2 leaves the circles as they are.
                switch (i) {
                    case 0:
                        walletCircle.setVisibility(View.VISIBLE);
                        invitedCircle.setVisibility(View.GONE);
                        affiliateCircle.setVisibility(View.GONE);
                        break;
                    case 1:
                        walletCircle.setVisibility(View.GONE);
                        invitedCircle.setVisibility(View.VISIBLE);
                        affiliateCircle.setVisibility(View.GONE);
                        break;
                    case 2:
                        walletCircle.setVisibility(View.GONE);
                        invitedCircle.setVisibility(View.GONE);
                        affiliateCircle.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Only page selection is used; scroll progress and state changes are ignored.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Pull-to-refresh works only at the top of the scroll view: a scrollY of 120 disables it
        // and scrolling back to 0 enables it, so dragging down inside scrolled content moves the
        // content instead of refreshing.
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (scrollView.getScrollY() > 0) {
                            swipeRefresh.setEnabled(false);
                        } else {
                            swipeRefresh.setEnabled(true);
                        }
                    }
                });

        // Each bindViews call, from onCreateView or onResume, ends in a new request.
        loadDashboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here, since the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.binary_dashboard_fragment, container, false);
        bindViews();
        return rootView;
    }
}
