/*
 * Runs the wallet transfer screen. At start, loadTransfers fetches the first 10 history entries
 * along with the wallet balance and the minimum amount, stores them in walletBalance and
 * minCashOut, and shows the entries in a RecyclerView. Scrolling to the end calls loadNextPage
 * while pages remain. Each edit of the receiver field runs a name lookup. The request button
 * checks the amount against the stored balance and minimum and the receiver ID format, then posts
 * transfer_request with no retry. currentPage and totalPages are set after the first load and read
 * by loadNextPage, which uses the visible progress bar to tell whether a page is still loading.
 */
package com.company.fsb.views.activity;

import app.api.ApiClient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.api.NameErrorListener;
import app.api.NameResultListener;
import app.api.SessionStore;
import app.api.TransferPageListener;
import app.api.SendRequestErrorListener;
import app.api.TransferResponseListener;
import app.attach.ui.PurpleIconTableAdapter;
import app.client.api.auth.callback.SendReceiverCallback;
import app.client.api.auth.callback.SendResultListener;
import app.auth.callback.SendMoreCallback;
import app.auth.callback.SendRequestCallback;
import app.attach.model.HistoryEntry;
import app.util.PreferenceStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.company.fsb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendActivity extends AppCompatActivity {

    public EditText amountInput, receiverInput;
    public TextView walletText, requestBtn, receiverNameText, amountTitle;
    /**
     * Both are "0" until a successful first list load sets them. submitTransfer parses them with
     * Double.parseDouble.
     */
    public String walletBalance = "0", minCashOut = "0";

    public SessionStore userSession;
    public ProgressBar progressBar;
    /**
     * The adapter is rebuilt on each successful first-page load.
     */
    public PurpleIconTableAdapter transferAdapter;
    public RecyclerView transferList;
    /**
     * Set to the entries of the first page on a successful load.
     */
    public List<HistoryEntry> transfers;
    /**
     * currentPage is the next page to request, and totalPages comes from the first list response.
     */
    public int currentPage, totalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        userSession = new SessionStore(this);
        progressBar = findViewById(R.id.progress_bar);

        amountInput = findViewById(R.id.send_amount);
        receiverInput = findViewById(R.id.send_receiver_id);
        walletText = findViewById(R.id.wallet_send);
        requestBtn = findViewById(R.id.request);
        receiverNameText = findViewById(R.id.receiver_name);
        amountTitle = findViewById(R.id.title_amount);

        receiverInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every edit, so each keystroke that leaves a well-formed ID sends
                // a new user_name request, and any other text shows "unknown" at once.
                lookupReceiverName(SendActivity.this);
            }
        });

        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitTransfer(SendActivity.this);
            }
        });

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadTransfers();
    }

    /**
     * A request is sent only for non-empty text of at least 12 characters whose trimmed text
     * starts with "fsb" in any letter case. For example, "fsb000000001" is looked up, while
     * "fsb12" falls through to "unknown".
     */
    public static void lookupReceiverName(final SendActivity context) {
        if (!PreferenceStore.textEquals(context.receiverInput, "")) {
            if (!(PreferenceStore.textLength(context.receiverInput) < 12 || !context.receiverInput.getText().toString().trim().substring(0, 3).equalsIgnoreCase("fsb"))) {
                //ask the server for the name of the receiver
                String userId = context.userSession.getUserId();
                String user = context.receiverInput.getText().toString().trim();
                SendReceiverCallback handler = new SendReceiverCallback(context);
                SharedPreferences sharedPreferences = context.getSharedPreferences("preference", MODE_PRIVATE);
                JSONObject object = new JSONObject();
                try {
                    object.put("req_type", "user_name");
                    // "id" is the signed-in user from SessionStore and "user" is the typed
                    // receiver.
                    object.put("id", userId);
                    object.put("user", user);
                    object.put("token", sharedPreferences.getString("token", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                        new NameResultListener(handler), new NameErrorListener(handler));
                // 80000 ms timeout with one retry; the retry waits 160000 ms because the
                // multiplier is 1.0.
                request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
                ApiClient.requestQueue(context).add(request);

                return;
            }
        }

        context.receiverNameText.setText("unknown");
    }

    /**
     * The checks run in order and the first failure wins. The amount must pass
     * AppUtils.isPositiveNumber before either Double.parseDouble runs on it. Before a successful
     * list load the balance is "0", so any amount above zero fails the balance check. After a load
     * with balance "100" and minimum "10", 150 fails the first limit and 5 fails the second. The
     * receiver ID then needs the same 12-character "fsb" form as the name lookup.
     */
    public static void submitTransfer(final SendActivity context) {
        String message;

        if (PreferenceStore.textEquals(context.amountInput, ""))
            message = "Amount not entered!";
        else if (!AppUtils.isPositiveNumber(context.amountInput.getText().toString().trim()))
            message = "Amount you entered is invalid!";
        else if (Double.parseDouble(context.amountInput.getText().toString().trim()) > Double.parseDouble(context.walletBalance))
            message = "The amount you entered is more than your available wallet inventory!";
        else if (Double.parseDouble(context.amountInput.getText().toString().trim()) < Double.parseDouble(context.minCashOut))
            message = "Your available wallet inventory is less than cash out limit!";
        else if (PreferenceStore.textEquals(context.receiverInput, ""))
            message = "Receiver ID not entered!";
        else if (PreferenceStore.textLength(context.receiverInput) < 12 || !context.receiverInput.getText().toString().trim().substring(0, 3).equalsIgnoreCase("fsb"))
            message = "Receiver ID you entered is invalid!";
        else {
            // The label is changed here and is not restored in this method.
            context.requestBtn.setText("Loading...");
            // One transfer per tap; SendRequestCallback enables the button again.
            context.requestBtn.setEnabled(false);

            //send the transfer request to the server
            String userId = context.userSession.getUserId();
            // The amount is sent as typed, while the checks above used trimmed text.
            String amount = context.amountInput.getText().toString();
            String user = context.receiverInput.getText().toString().trim();
            SendRequestCallback handler = new SendRequestCallback(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("preference", MODE_PRIVATE);
            JSONObject object = new JSONObject();
            try {
                // The same token lookup and request shape are used as for the name lookup, here as
                // transfer_request.
                object.put("req_type", "transfer_request");
                object.put("id", userId);
                object.put("amount", amount);
                object.put("user", user);
                object.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                    new TransferResponseListener(handler), new SendRequestErrorListener(handler));
            // No retry: a transfer that timed out may still have been made.
            request.setRetryPolicy(new DefaultRetryPolicy(80000, 0, 1.0F));
            ApiClient.requestQueue(context).add(request);

            return;
        }

        AppUtils.showSnackbar(context, message);
    }

    public static void refreshToken(SendActivity context, String action) {
        ApiClient.refreshToken(context, new SendResultListener(context, action));
    }

    public final void loadTransfers() {
        //setup recyclerview for displaying transfer list and paging
        transferList = findViewById(R.id.rv_transfer);
        transferList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        progressBar.setVisibility(View.VISIBLE);
        transferList.setVisibility(View.GONE);

        // Page 1 is requested first, and currentPage moves to 2 only on success.
        currentPage = 1;

        //get first page of transfers (records 1 to 10)
        ApiClient.fetchTransfers(this, userSession.getUserId(), String.valueOf(currentPage), "10", new TransferPageListener() {
            @Override
            public void onTransferPage(boolean success, String message, String errorCode, String cashOut, String walletBalance, int pageCount, List<HistoryEntry> entries) {
                // The spinner is hidden and the list shown on both success and failure.
                progressBar.setVisibility(View.GONE);
                transferList.setVisibility(View.VISIBLE);

                if (success) {
                    SendActivity.this.walletBalance = walletBalance;
                    SendActivity.this.minCashOut = cashOut;
                    // The balance is shown with thousands separators by
                    // AppUtils.formatNumberWithCommas, while the raw string is kept for the amount
                    // checks.
                    walletText.setText(AppUtils.formatNumberWithCommas(walletBalance) + " USDT");
                    amountTitle.setText("Amount (minimum " + cashOut + " USDT)");

                    transfers = new ArrayList<>();
                    transfers = entries;

                    transferAdapter = new PurpleIconTableAdapter(entries, SendActivity.this);
                    transferList.setAdapter(transferAdapter);

                    // This runs on every scroll callback once the condition below holds, so
                    // loadNextPage can be called several times near the end of the list.
                    // One scroll listener, however often the list is reloaded.
                    transferList.clearOnScrollListeners();
                    transferList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // The condition holds when the last item is on screen. For example,
                            // first visible position 5 with 6 children and 11 items gives 11 >=
                            // 11, which asks for the next page.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();

                            if (layoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                                loadNextPage(SendActivity.this);
                            }
                        }
                    });

                    // The next page to ask for is 2, and totalPages bounds loadNextPage.
                    currentPage = 2;
                    SendActivity.this.totalPages = pageCount;
                } else {
                    // Error codes are handled as in RegisterActivity, except that "0003" and
                    // "0004" go to refreshToken with action "send_list".
                    if (errorCode.equalsIgnoreCase("1") || errorCode.equalsIgnoreCase("0")) {
                        AppUtils.showSnackbar(SendActivity.this, message);
                        AppUtils.restartAppDelayed(SendActivity.this, 4000L);
                    } else if (errorCode.equalsIgnoreCase("0201") || errorCode.equalsIgnoreCase("0103")) {
                        // The stored user_id is blanked before leaving for SplashActivity.
                        PreferenceStore.put(userSession.preferences, "user_id", "");
                        startActivity(new Intent(SendActivity.this, SplashActivity.class));
                        finish();
                    } else if (errorCode.equalsIgnoreCase("0104")) {
                        startActivity(new Intent(SendActivity.this, SplashActivity.class));
                        finish();
                    } else if (errorCode.equalsIgnoreCase("0003") || errorCode.equalsIgnoreCase("0004")) {
                        // Only this branch refreshes the token; the final else only shows the
                        // message.
                        refreshToken(SendActivity.this, "send_list");
                    } else AppUtils.showSnackbar(SendActivity.this, message);
                }
            }
        });
    }

    /**
     * Requests page currentPage with 10 records while totalPages is at least currentPage.
     * currentPage is not advanced here; for example, totalPages 25 with currentPage 2 asks for
     * page 2.
     */
    public static void loadNextPage(final SendActivity context) {
        // A page still loading shows the progress bar, so it is not asked for twice.
        if (context.totalPages >= context.currentPage && context.progressBar.getVisibility() != View.VISIBLE) {
            // Showing the bar before the request makes the guard above reject further calls until
            // something hides it again; the page size of 10 matches the first load.
            context.progressBar.setVisibility(View.VISIBLE);

            //get the next page of 10 records
            ApiClient.fetchTransfers(context, context.userSession.getUserId(), String.valueOf(context.currentPage), "10", new SendMoreCallback(context));
        }
    }
}
