/*
 * Screen for requesting a USDT withdrawal and for listing past withdrawals page by page. onCreate
 * binds the views, fills the network spinner and sets the button handlers, then calls
 * loadWithdrawals. loadWithdrawals fetches page 1, which sets the balance and minimum that
 * submitWithdrawal checks the typed amount against. Scrolling to the end of the list calls
 * loadNextPage, which requests further pages while currentPage does not exceed totalPages. Server
 * error codes lead to a snackbar, an app restart, a token refresh through refreshToken, or a
 * return to the splash screen.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.api.AppUtils;
import app.api.SessionStore;
import app.api.WithdrawalRequestResponseListener;
import app.api.WithdrawalPageCallback;
import app.api.WithdrawalRequestErrorListener;
import app.attach.ui.PurpleIconTableAdapter;
import app.attach.model.AppState;
import app.attach.model.HistoryEntry;
import app.auth.callback.WithdrawalListCallback;
import app.auth.callback.WithdrawalRequestCallback;
import app.auth.callback.WithdrawalTokenCallback;
import app.api.ApiClient;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;

import com.company.fsb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends AppCompatActivity {
    public EditText amountInput;
    /**
     * Both hold server text and are parsed with Double.parseDouble only when submitWithdrawal
     * compares them with the typed amount.
     */
    public String availableBalance = "0";
    public String cashOutMinimum = "0";
    public List<HistoryEntry> items;
    public RecyclerView recyclerView;
    public SessionStore session;
    public TextView walletBalance;
    public PurpleIconTableAdapter withdrawalAdapter;
    public Spinner networkSpinner;
    public ProgressBar progressBar;
    public TextView requestButton;
    /**
     * The next page to request. loadWithdrawals sets it to 2 once page 1 arrives, and loadNextPage
     * asks for it only while it is at most totalPages.
     */
    public int currentPage;
    /**
     * The server's page count from the first load. It starts at 1 so the bound in loadNextPage
     * holds before any reply.
     */
    public int totalPages;
    public TextView amountTitle;
    /**
     * The order matters: the selected index, "0" or "1", is sent as "type" in submitWithdrawal.
     */
    public String[] networkNames = {
            "USDT (0x - ERC20)",
            "USDT (Tx - TRC20)"
    };
    public AppUtils utilities = new AppUtils();

    /**
     * Checks run in this order and only the first failing one is shown as a snackbar; the request
     * is sent only when all pass. availableBalance and cashOutMinimum are "0" until a successful
     * first page load in loadWithdrawals sets them.
     */
    public static void submitWithdrawal(WithdrawalActivity withdrawalActivity) {
        String message;
        if (PreferenceStore.textEquals(withdrawalActivity.amountInput, "")) {
            message = "Amount not entered!";
        } else if (!AppUtils.isPositiveNumber(withdrawalActivity.amountInput.getText().toString().trim())) {
            message = "Amount you entered is invalid!";
        } else if (Double.parseDouble(withdrawalActivity.amountInput.getText().toString().trim()) > Double.parseDouble(withdrawalActivity.availableBalance)) {
            message = "The amount you entered is more than your available wallet inventory!";
        } else if (Double.parseDouble(withdrawalActivity.amountInput.getText().toString().trim()) < Double.parseDouble(withdrawalActivity.cashOutMinimum)) {
            message = "Your available wallet inventory is less than cash out limit!";
        } else {
            withdrawalActivity.requestButton.setText("Loading...");
            // One request per tap; WithdrawalRequestCallback enables the button again.
            withdrawalActivity.requestButton.setEnabled(false);
            String userId = withdrawalActivity.session.getUserId();
            // This sends the text as typed, while the checks above used the trimmed text.
            String amount = withdrawalActivity.amountInput.getText().toString();
            // The spinner position becomes the network type: "0" for the ERC20 entry and "1" for
            // the TRC20 entry.
            String networkType = String.valueOf(withdrawalActivity.networkSpinner.getSelectedItemPosition());
            WithdrawalRequestCallback requestCallback = new WithdrawalRequestCallback(withdrawalActivity);
            SharedPreferences sharedPreferences = withdrawalActivity.getSharedPreferences("preference", MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("req_type", "withdrawal_request");
                jsonObject.put("id", userId);
                jsonObject.put("amount", amount);
                jsonObject.put("type", networkType);
                // The session token is read from the "preference" file and is an empty string if
                // it was never stored.
                jsonObject.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both listeners wrap the same WithdrawalRequestCallback, so success and failure are
            // reported through one object.
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), jsonObject, new WithdrawalRequestResponseListener(requestCallback), new WithdrawalRequestErrorListener(requestCallback));
            // No retry: a request that timed out may still have been made.
            request.setRetryPolicy(new DefaultRetryPolicy(80000, 0, 1.0F));
            ApiClient.requestQueue(withdrawalActivity).add(request);
            return;
        }
        // Only reached when a check has failed, because the sending branch returns before this
        // line.
        AppUtils.showSnackbar(withdrawalActivity, message);
    }

    /**
     * Requests currentPage with a page size of 10. Example: if the first load reports pageCount 1,
     * currentPage is already 2, so 1 >= 2 fails and nothing more is requested.
     */
    public static void loadNextPage(WithdrawalActivity withdrawalActivity) {
        // A page still loading shows the progress bar, so it is not asked for twice.
        if (withdrawalActivity.totalPages >= withdrawalActivity.currentPage && withdrawalActivity.progressBar.getVisibility() != View.VISIBLE) {
            withdrawalActivity.progressBar.setVisibility(View.VISIBLE);
            ApiClient.fetchWithdrawals(withdrawalActivity, withdrawalActivity.session.getUserId(), String.valueOf(withdrawalActivity.currentPage), "10", new WithdrawalListCallback(withdrawalActivity));
        }
    }

    /**
     * The action string, "withdrawal_list" when called from loadWithdrawals, is passed into the
     * WithdrawalTokenCallback along with this activity.
     */
    public static void refreshToken(WithdrawalActivity withdrawalActivity, String action) {
        ApiClient.refreshToken(withdrawalActivity, new WithdrawalTokenCallback(withdrawalActivity, action));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_withdrawal);
        // The counters are set before loadWithdrawals so that paging starts from a known state.
        this.currentPage = 1;
        this.totalPages = 1;
        this.session = new SessionStore(this);
        this.amountInput =  findViewById(R.id.withdrawal_amount);
        this.networkSpinner =  findViewById(R.id.withdrawal_spin);
        this.requestButton =  findViewById(R.id.request);
        this.amountTitle =  findViewById(R.id.title_amount);
        this.walletBalance =  findViewById(R.id.wallet_w);
        this.progressBar =  findViewById(R.id.progress_bar);
        // Fills the spinner with networkNames, so the positions line up with the types sent in
        // submitWithdrawal.
        this.utilities.setupSpinner(this.networkNames, this.networkSpinner, this);
        this.requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithdrawalActivity.submitWithdrawal(WithdrawalActivity.this);
            }
        });
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithdrawalActivity.this.finish();
            }
        });
        // The flag is set after the first page request has been handed to ApiClient.
        loadWithdrawals();
        AppState.withdrawalOpened = true;
    }

    /**
     * This method can be called more than once. Each call returns to page 1, hides the list behind
     * the progress bar, and on success replaces the adapter and the scroll listener.
     */
    public final void loadWithdrawals() {
        this.recyclerView = findViewById(R.id.rv_withdrawal);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.progressBar.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        this.currentPage = 1;
        ApiClient.fetchWithdrawals(this, this.session.getUserId(), String.valueOf(this.currentPage), "10", new WithdrawalPageCallback() {
            @Override
            public void onWithdrawalPage(boolean success, String message, String code, String balance, String minimum, int pageCount, List<HistoryEntry> entries) {
                // The progress bar is hidden on every reply, success or not. This reopens the
                // in-flight guard that loadNextPage checks.
                WithdrawalActivity.this.progressBar.setVisibility(View.GONE);
                WithdrawalActivity.this.recyclerView.setVisibility(View.VISIBLE);
                if (success) {
                    WithdrawalActivity.this.availableBalance = balance;
                    WithdrawalActivity.this.cashOutMinimum = minimum;
                    WithdrawalActivity.this.walletBalance.setText(AppUtils.formatNumberWithCommas(balance) + " USDT");
                    WithdrawalActivity.this.amountTitle.setText("Amount (minimum " + minimum + " USDT)");
                    // items ends up as the same list that the adapter displays.
                    WithdrawalActivity.this.items = new ArrayList();
                    WithdrawalActivity.this.items = entries;
                    WithdrawalActivity.this.withdrawalAdapter = new PurpleIconTableAdapter(entries, WithdrawalActivity.this);
                    WithdrawalActivity.this.recyclerView.setAdapter(WithdrawalActivity.this.withdrawalAdapter);
                    // Request the next page once the list is scrolled to its end.
                    // One scroll listener, however often the list is reloaded.
                    WithdrawalActivity.this.recyclerView.clearOnScrollListeners();
                    WithdrawalActivity.this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int visibleItemCount = linearLayoutManager.getChildCount();
                            int totalItemCount = linearLayoutManager.getItemCount();
                            // Example: the first visible position is 5, 5 rows are visible and
                            // there are 10 items, so 5 + 5 >= 10 asks for the next page. This can
                            // fire on every scroll state change, and loadNextPage filters out the
                            // repeats.
                            if (linearLayoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                                WithdrawalActivity.loadNextPage(WithdrawalActivity.this);
                            }
                        }
                    });
                    // Page 1 is already shown, so paging continues from page 2 up to the server's
                    // page count.
                    WithdrawalActivity.this.currentPage = 2;
                    WithdrawalActivity.this.totalPages = pageCount;
                } else if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
                    AppUtils.showSnackbar(WithdrawalActivity.this, message);
                    AppUtils.restartAppDelayed(WithdrawalActivity.this, 4000L);
                } else if (!code.equalsIgnoreCase("0201") && !code.equalsIgnoreCase("0103")) {
                    if (code.equalsIgnoreCase("0104")) {
                        // Code "0104" returns to the splash screen without clearing the user id.
                        WithdrawalActivity.this.startActivity(new Intent(WithdrawalActivity.this, SplashActivity.class));
                        WithdrawalActivity.this.finish();
                    } else if (code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")) {
                        // Codes "0003" and "0004" start a token refresh tagged with the list
                        // action.
                        WithdrawalActivity.refreshToken(WithdrawalActivity.this, "withdrawal_list");
                    } else {
                        AppUtils.showSnackbar(WithdrawalActivity.this, message);
                    }
                } else {
                    // Clear the stored user id and return to the splash screen.
                    PreferenceStore.put(WithdrawalActivity.this.session.prefs, "user_id", "");
                    WithdrawalActivity.this.startActivity(new Intent(WithdrawalActivity.this, SplashActivity.class));
                    WithdrawalActivity.this.finish();
                }
            }
        });
    }
}
