/*
 * Shows the signed-in user's name and id above a three-page ViewPager and keeps the three tab
 * headers' colors in step with the selected page, whether the page changes by tab click or by
 * swipe. The pager is filled only after loadProfile posts a profile request, built from the
 * session user id and a stored token, through the Volley queue. ProfileListener then copies the
 * response into a ProfileData held in the static AppState.profileData and attaches a fresh
 * ProfileTabPagerAdapter. Error codes restart the app, return to SplashActivity, or refresh the
 * token through TokenCallback, whose success calls loadProfile again. onCreateView must have run
 * first, since loadProfile touches progressBar and viewPager.
 */
package app.account.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ProfileErrorListener;
import app.api.PlanDetailsResponse;
import app.api.ProfileListener;
import app.api.AppUtils;
import app.api.SessionStore;
import app.attach.model.AppState;
import app.attach.model.PlanOption;
import app.attach.model.HistoryEntry;
import app.attach.model.SubUser;
import app.attach.model.ProfileData;
import app.attach.ui.ProfileTabPagerAdapter;
import app.api.ApiClient;

import app.util.PreferenceStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.company.fsb.R;
import com.company.fsb.views.activity.PopUpMessageActivity;
import com.company.fsb.views.activity.SplashActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * View fields are bound in onCreateView and stay null until it runs; loadProfile and the
     * listeners depend on them.
     */
    public TextView userNameText, userIdText, exit_app;
    public LinearLayout profile_tab, edit_tab, plan_tab;
    public TextView profile_icon, profile_text, edit_icon, edit_text, plan_icon, plan_text;
    public View rootView;
    /**
     * Created in each onCreateView; it supplies the user name, the user id and the prefs that
     * error branches clear.
     */
    public SessionStore session;
    public ViewPager viewPager;
    public ProgressBar progressBar;

    /**
     * Sets an empty Bundle; onCreateView reads no arguments, so every instance behaves the same.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        session = new SessionStore(getContext());
       progressBar = rootView.findViewById(R.id.progress_bar);
        viewPager = rootView.findViewById(R.id.profile_view_pager);
        userNameText = rootView.findViewById(R.id.user_name_profile);
        userIdText = rootView.findViewById(R.id.profile_user_id);
        profile_tab = rootView.findViewById(R.id.ll_profile);
        profile_icon = rootView.findViewById(R.id.ic_profile);
        profile_text = rootView.findViewById(R.id.tx_profile);
        exit_app = rootView.findViewById(R.id.exit_app);
        // Missing prefs leave the name blank, because the default is an empty string.
        userNameText.setText(session.prefs.getString("user_name", ""));
        userIdText.setText(session.getUserId());

        edit_tab = rootView.findViewById(R.id.ll_edit);
        edit_icon =  rootView.findViewById(R.id.ic_edit);
        edit_text =  rootView.findViewById(R.id.tx_edit);

        plan_tab =  rootView.findViewById(R.id.ll_plan);
        plan_icon =  rootView.findViewById(R.id.ic_plan);
        plan_text =  rootView.findViewById(R.id.tx_plan);

        // Sign-out only opens PopUpMessageActivity with title, icon, text, button labels and type
        // "out" as extras. This fragment changes no state here.
        exit_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PopUpMessageActivity.class);
                intent.putExtra("title", "Sign out");
                intent.putExtra("icon", "\uf2f5");
                intent.putExtra("text", "Are you sure you want to sign out?");
                // The positive button is labelled "No" and the negative one "Yes".
                intent.putExtra("btn_positive", "No");
                intent.putExtra("btn_negative", "Yes");
                intent.putExtra("type", "out");
                startActivity(intent);
            }
        });

        // Each tab click passes R.color.startGradient for its own icon and text and R.color.white
        // for the other two tabs, then selects its page: 0 for profile, 1 for edit, 2 for plan.
        profile_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, profile_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, profile_text);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_text);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, plan_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, plan_text);
                // ViewPager calls onPageSelected when the item actually changes, so the listener
                // below then applies the same colors a second time.
                viewPager.setCurrentItem(0);
            }
        });

        edit_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_text);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, edit_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, edit_text);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, plan_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, plan_text);
                viewPager.setCurrentItem(1);
            }
        });

        plan_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_text);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_text);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, plan_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, plan_text);
                viewPager.setCurrentItem(2);
            }
        });

        // This listener covers swipes, which bypass the tab click handlers, so the highlight
        // follows the page either way.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 recolor only the profile and edit tabs here and then fall
                // through to the two plan calls at the end, which set the plan tab to white.
                if(position == 0){
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, profile_icon);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, profile_text);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_icon);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_text);
                }
                else if(position == 1){
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_icon);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_text);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, edit_icon);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, edit_text);
                }
                else if(position == 2){
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_icon);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, profile_text);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_icon);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, edit_text);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, plan_icon);
                    PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.startGradient, plan_text);
                    // Position 2 sets all six views itself and returns, so the plan tab keeps
                    // startGradient.
                    return;
                }
                else{
                    // Any other position leaves every color as it was.
                    return;
                }

                // Reached only from positions 0 and 1.
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, plan_icon);
                PreferenceStore.setTextColorRes(ProfileFragment.this,R.color.white, plan_text);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called last so that every view field is bound before the request's callback can touch
        // progressBar or viewPager.
        loadProfile();
        return rootView;
    }

    /**
     * Public so TokenCallback can rerun it after a token refresh. Each call hides the pager, shows
     * the spinner and sends a new request.
     */
    public final void loadProfile(){
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // The context is read once, before the request, and used both for the preferences and for
        // the request queue.
        final Context context = getContext();
        // The user id is read on every call, so a rerun after a token refresh uses the current
        // value.
        String user_id = session.getUserId();
        ProfileListener profileCallback = new ProfileListener() {
            @Override
            public void onPlanDetails(boolean status, String msg, String code, String phone, String email, String wallet_erc20,
                                  String wallet_trc20, String introducer_name, String introducer_id, String plan,
                                  String cost, String binary_plan, String left_plan, String right_plan, String allow_upgrade_normal, String allow_set_binary,
                                  String allow_upgrade_binary, String allow_set_left, String allow_set_right, String allow_upgrade_left,
                                  String allow_upgrade_right,
                                  List<PlanOption> normal_plan_list,List<PlanOption> binary_plan_list,List<PlanOption> left_plan_list,List<PlanOption> right_plan_list,
                                  List<SubUser> binary_user_list,List<SubUser> left_user_list,List<SubUser> right_user_list,List<HistoryEntry> history_list) {

                // The page was left while the request was out: nothing is shown.
                if (!isAdded()) return;
                // The spinner is hidden and the pager shown for every outcome, failures included,
                // before any branch.
                progressBar.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);

                if(status){
                    // Response fields map onto ProfileData names that differ from the keys, for
                    // example wallet_erc20 to walletAddress, plan to reference, cost to
                    // registerCost and allow_upgrade_normal to registerCostEnabled.
                    ProfileData profileData = new ProfileData();
                    profileData.phone = phone;
                    profileData.email = email;
                    profileData.walletAddress = wallet_erc20;
                    profileData.trcAddress = wallet_trc20;
                    profileData.introducerName = introducer_name;
                    profileData.introducerId = introducer_id;
                    profileData.reference = plan;
                    profileData.registerCost = cost;
                    profileData.binaryPlan = binary_plan;
                    profileData.leftHandPlan = left_plan;
                    profileData.rightHandPlan = right_plan;
                    profileData.registerCostEnabled = allow_upgrade_normal;
                    profileData.setBinaryEnabled = allow_set_binary;
                    profileData.upgradeBinaryEnabled = allow_upgrade_binary;
                    profileData.activateLeftEnabled = allow_set_left;
                    profileData.activateRightEnabled = allow_set_right;
                    profileData.upgradeLeftEnabled = allow_upgrade_left;
                    profileData.upgradeRightEnabled = allow_upgrade_right;
                    profileData.registerCostPlans = normal_plan_list;
                    profileData.binaryPlans = binary_plan_list;
                    profileData.leftPlans = left_plan_list;
                    profileData.rightPlans = right_plan_list;
                    profileData.binaryUsers = binary_user_list;
                    profileData.leftUsers = left_user_list;
                    profileData.rightUsers = right_user_list;
                    profileData.historyEntries = history_list;
                    // The data goes into the static AppState.profileData before the adapter is
                    // set. The adapter receives only the child fragment manager, so this call
                    // passes no data to it directly.
                    AppState.profileData = profileData;
                    // A new adapter is attached on each successful load, replacing any pages from
                    // an earlier load.
                    ProfileTabPagerAdapter adapter = new ProfileTabPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(adapter);
                }
                else if(code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")){
                    AppUtils.showSnackbar(getActivity(), msg);
                    AppUtils.restartAppDelayed(getActivity(), 4000L);
                }
                else if(code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")){
                    // user_id is overwritten with an empty string before SplashActivity replaces
                    // the activity. Code "0104" below makes the same switch but leaves user_id as
                    // it is.
                    PreferenceStore.put(session.prefs, "user_id", "");
                    startActivity(new Intent(getActivity(), SplashActivity.class));
                    getActivity().finish();
                }
                else if(code.equalsIgnoreCase("0104")){
                    startActivity(new Intent(getActivity(), SplashActivity.class));
                    getActivity().finish();
                }
                else if(code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")){
                    // TokenCallback with page "profile" stores the new token and calls loadProfile
                    // again on success. On failure it shows the message and, for codes "1" or "0",
                    // restarts the app.
                    ApiClient.refreshToken(getContext(), new TokenCallback(ProfileFragment.this, "profile"));
                }
                else{
                    // Any unlisted code only shows the server message, leaving the pager empty.
                    AppUtils.showSnackbar(getActivity(), msg);
                }
            }
        };

        // A fresh request body is built on every call: req_type "profile", the user id and the
        // token from the "preference" file, which defaults to an empty string.
        final String URL = AppUtils.getServerConfig("server_url");
        JSONObject postParam = new JSONObject();
        try {
            SharedPreferences pref = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
            postParam.put("req_type", "profile");
            postParam.put("id", user_id);
            postParam.put("token", pref.getString("token", ""));
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request still goes out with whatever
            // fields were already added.
            e.printStackTrace();
        }

        // Both the response handler and the error handler wrap the same profileCallback, so
        // successes and network errors reach one code path.
        Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, postParam, new PlanDetailsResponse(profileCallback), new ProfileErrorListener(profileCallback));
        // With backoff multiplier 1.0, Volley grows the timeout by itself on retry: the first try
        // waits 80000 ms and the single retry waits 80000 + 80000 × 1.0 = 160000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));  //80 sec timeout, one retry

        // Adding the request to the queue
        ApiClient.requestQueue(context).add(jsonObjectRequest);
    }

}
