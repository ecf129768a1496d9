/*
 * Shows a dashboard page with one wallet list, a three-tab pager and a support badge, filled from
 * one ApiClient.fetchDashboard response. onCreateView inflates the layout and calls bindViews,
 * which creates the SessionStore, looks up views, wires listeners and ends with loadDashboard. On
 * success loadDashboard writes wallet and user fields into the static AppState, fills the list
 * from the fourth response list with WalletItemAdapter, saves user id, name and type in the
 * session preferences, and attaches the pager adapter. Failure codes lead to a snackbar, an app
 * restart, SplashActivity, or a token refresh through NormalDashboardTokenCallback that calls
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import app.attach.ui.DashboardTabPagerAdapter;
import app.attach.ui.WalletItemAdapter;
import app.util.PreferenceStore;
import app.api.ApiClient;

import com.company.fsb.R;
import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.SupportActivity;

import java.util.List;

public class NormalDashboardFragment extends Fragment {

    /**
     * Each tab click or page change shows one of walletCircle, invitedCircle and affiliateCircle
     * and hides the other two; supportCircle shows only when a successful response's support value
     * is "1".
     */
    public TextView walletText, invitedText, walletCircle, invitedCircle, supportCircle, affiliateText, affiliateCircle;

    public RelativeLayout supportLayout;

    /**
     * Shown for the whole request while the list is hidden; only a successful response hides it.
     */
    public ProgressBar loadingBar;

    /**
     * Filled from the response's fourth list through a new WalletItemAdapter per load.
     */
    public RecyclerView totalStaticList;

    public ViewPager pager;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * Replaced by each bindViews call; loadDashboard reads the user id from it, and the success
     * branch and NormalDashboardTokenCallback write preferences through its prefs.
     */
    public SessionStore session;

    /**
     * Set by onCreateView before bindViews, which does every lookup through it.
     */
    public View rootView;

    /**
     * The arguments Bundle is empty and this class never reads it.
     */
    public static NormalDashboardFragment newInstance() {
        Bundle args = new Bundle();
        NormalDashboardFragment fragment = new NormalDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set AppState.needsReload makes the whole bindViews pass run again, ending in a fresh
        // loadDashboard.
        if (AppState.needsReload)
            bindViews();
    }

    public final void loadDashboard() {
        // Badge and pager stay hidden until a successful response; after a failure they stay
        // hidden and the bar keeps showing.
        supportCircle.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);

        loadingBar.setVisibility(View.VISIBLE);
        totalStaticList.setVisibility(View.GONE);
        ApiClient.fetchDashboard(getContext(), session.getUserId(), new DashboardCallback() {
            @Override
            public void onDashboardLoaded(boolean result, String message, String code, String support, String uname, String uid, String utype, String wallet, String un, String lg, String rg, String tds, String withdrawable, String qr, List<HistoryEntry> one, List<HistoryEntry> two, List<HistoryEntry> three, List<HistoryEntry> four) {
                // The page was left while the request was out: nothing is shown.
                if (!isAdded()) return;
                // Stops the pull-to-refresh spinner for both outcomes.
                swipeRefresh.setRefreshing(false);

                if (result) {
                    // Static fields read by other screens, such as InvitedFragment showing
                    // userNumber; set before the pager adapter is created below, so newly built
                    // tab pages see them.
                    AppState.walletAddress = wallet;
                    AppState.userNumber = un;
                    AppState.leftFlag = lg;
                    AppState.rightFlag = rg;

                    // Only list four feeds this page; one, two and three are used by the binary
                    // dashboard.
                    WalletItemAdapter firstAdapter = new WalletItemAdapter(four, getContext());
                    totalStaticList.setAdapter(firstAdapter);

                    loadingBar.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);
                    totalStaticList.setVisibility(View.VISIBLE);
                    // support is dereferenced, so a successful response must carry it; only "1",
                    // in any case, shows the badge.
                    if (support.equalsIgnoreCase("1"))
                        supportCircle.setVisibility(View.VISIBLE);
                    PreferenceStore.put(session.prefs, "user_id", uid);
                    PreferenceStore.put(session.prefs, "user_name", uname);
                    // user_type goes through an editor with apply, which saves in the background,
                    // unlike the PreferenceStore.put calls above.
                    SharedPreferences.Editor ed = session.prefs.edit();
                    ed.putString("user_type", utype);
                    ed.apply();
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
                        // SplashActivity; "0104" opens it and keeps the id.
                        PreferenceStore.put(session.prefs, "user_id", "");
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                    } else if (code.equalsIgnoreCase("0104")) {
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                    } else if (code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")) {
                        // fetch a new token, then reload the dashboard
                        ApiClient.refreshToken(getContext(), new NormalDashboardTokenCallback(NormalDashboardFragment.this, "normal"));
                    } else
                        AppUtils.showSnackbar(getActivity(), message);
                }
            }
        });
    }

    /**
     * The SessionStore and all view lookups come before loadDashboard at the end, which reads
     * session and touches these fields. No adapter is set on the pager here; the first success
     * attaches one.
     */
    public final void bindViews() {
        Context context = getContext();
        session = new SessionStore(context);
        totalStaticList = rootView.findViewById(R.id.total_static_rv);
        // The list stacks its rows vertically, top to bottom.
        totalStaticList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadingBar = rootView.findViewById(R.id.progress_bar);

        walletText = rootView.findViewById(R.id.wallet_tv);
        invitedText = rootView.findViewById(R.id.invited_tv);
        affiliateText = rootView.findViewById(R.id.affiliate_tv);

        walletCircle = rootView.findViewById(R.id.wallet_circle);
        invitedCircle = rootView.findViewById(R.id.invited_circle);
        supportCircle = rootView.findViewById(R.id.support_circle);
        affiliateCircle = rootView.findViewById(R.id.affiliate_circle);

        supportLayout = rootView.findViewById(R.id.rl_support);

        swipeRefresh = rootView.findViewById(R.id.refresh);
        pager = rootView.findViewById(R.id.gradient_rectangle_main);

        swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.lightPurple, null));
        // A pull calls loadDashboard, whose callback stops the spinner.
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

        // Tab clicks set the circles and move the pager; onPageSelected sets them again and covers
        // swipes. Index 0 is wallet, 1 invited, 2 affiliate.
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
                // Any other index leaves the circles unchanged.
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

            // Scroll progress and state changes are ignored.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // On every list scroll, a scrollY above 0 turns pull-to-refresh off and 0 turns it back
        // on.
        totalStaticList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (totalStaticList.getScrollY() > 0) {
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
        rootView = inflater.inflate(R.layout.normal_dashboard_fragment, container, false);
        bindViews();
        return rootView;
    }
}
