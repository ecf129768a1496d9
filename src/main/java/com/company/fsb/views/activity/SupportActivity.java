/*
 * Shows the user's support ticket conversation and lets them send a new message with an optional
 * attachment. The attachment travels through the static AppState.attachment. The attach icon opens
 * PopUpMessageActivity with type attachment, onResume shows the attachment bar whenever the value
 * is non-empty, tapping the bar clears it, and sendTicket reads it into the request. loadTickets
 * fetches page 1 in pages of 10 and installs a scroll listener that calls loadNextPage, which
 * fetches later pages through SupportListCallback using currentPage and totalPages. Token and
 * session failures are handled by result code, with refreshToken routing a retry through
 * SupportTokenCallback.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.api.AppUtils;
import app.api.SessionStore;
import app.attach.ui.ChatMessageAdapter;
import app.attach.model.AppState;
import app.attach.model.ChatMessage;
import app.auth.callback.SupportSendCallback;
import app.auth.callback.SupportListCallback;
import app.auth.callback.SupportTokenCallback;
import app.api.ChatMessageHandler;
import app.api.ChatFailureHandler;
import app.api.TicketListListener;
import app.util.PreferenceStore;

import com.company.fsb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends AppCompatActivity {
    public TextView attachButton,sendButton;
    public EditText messageInput;
    public RecyclerView supportList;
    public ChatMessageAdapter ticketAdapter;
    public SessionStore sessionStore;
    public List<ChatMessage> tickets;
    public ProgressBar progressBar;
    /**
     * This is the attachment bar, which is visible only while AppState.attachment holds a value.
     */
    public LinearLayout attachmentLayout;
    /**
     * totalPages is the first load's pageCount. currentPage is the next page to request, which is 2 after
     * the first load.
     */
    public int totalPages,currentPage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        sessionStore = new SessionStore(SupportActivity.this);
        progressBar = findViewById(R.id.progress_bar);
        attachmentLayout = findViewById(R.id.attachment);
        attachmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the shared value means the next send goes without an attachment.
                AppState.attachment = "";
                attachmentLayout.setVisibility(View.GONE);
            }
        });
        // Each visit starts with no attachment, since AppState.attachment is static and keeps any
        // value set earlier.
        AppState.attachment = "";
        TextView backButton = findViewById(R.id.ic_back);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendTicket is static, so the activity is passed explicitly.
                sendTicket(SupportActivity.this);
            }
        });
        attachButton = findViewById(R.id.pin_icon);
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gets its title, icon, text, button labels and type through extras,
                // with type attachment and Gallery and Camera as the buttons.
                Intent intent = new Intent(SupportActivity.this,PopUpMessageActivity.class);
                intent.putExtra("title","Select attachment");
                intent.putExtra("icon","\uf0c6");
                intent.putExtra("text","Choose way to add attachment");
                intent.putExtra("btn_positive", "Gallery");
                intent.putExtra("btn_negative", "Camera");
                intent.putExtra("type", "attachment");
                startActivity(intent);
            }
        });
        messageInput = findViewById(R.id.type_place);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadTickets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs again when the popup closes and this screen resumes. It only ever shows the
        // bar, and hiding happens when the bar is tapped.
        if (!AppState.attachment.equalsIgnoreCase("")){
            attachmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty message only shows a snackbar. Otherwise the send button is made invisible, keeping
     * its layout space, while the ticket_send request is in flight, and this method does not make
     * it visible again.
     */
    public static void sendTicket(final SupportActivity supportActivity){
        if (PreferenceStore.textEquals(supportActivity.messageInput,"")){
            AppUtils.showSnackbar(supportActivity,"Text not entered!");
        }else {
            supportActivity.sendButton.setVisibility(View.INVISIBLE);
            final String user_id = supportActivity.sessionStore.getUserId();
            final String text = supportActivity.messageInput.getText().toString();
            // The attachment is read at send time, so whatever AppState holds now, possibly empty,
            // goes with the text.
            final String attach = AppState.attachment;
            SupportSendCallback request_result_listener = new SupportSendCallback(supportActivity);
            SharedPreferences sharedPreferences = supportActivity.getSharedPreferences("preference", MODE_PRIVATE);
            JSONObject config = new JSONObject();
            try {
                config.put("req_type", "ticket_send");
                config.put("id", user_id);
                config.put("text", text);
                config.put("attach", attach);
                // This is the token from the preference file, or an empty string when none is
                // saved.
                config.put("token", sharedPreferences.getString("token", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply and the error both go to one SupportSendCallback, through
            // ChatMessageHandler and ChatFailureHandler.
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"),
                    config,
                    new ChatMessageHandler(request_result_listener),
                    new ChatFailureHandler(request_result_listener)
            );
            // Each attempt may take up to 80000 ms, with Volley's default retries and backoff.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApiClient.requestQueue(supportActivity).add(req);
        }
    }

    public final void loadTickets() {
        supportList = findViewById(R.id.rv_support);
        // With reverseLayout true, position 0 is drawn at the bottom and later positions stack
        // upward.
        supportList.setLayoutManager(new LinearLayoutManager(SupportActivity.this, LinearLayoutManager.VERTICAL, true));
        // The progress bar shows and the list stays hidden until the reply arrives.
        progressBar.setVisibility(View.VISIBLE);
        supportList.setVisibility(View.GONE);
        // Every load starts again from page 1, discarding earlier paging state.
        currentPage = 1;
        ApiClient.fetchTickets(
                SupportActivity.this,
                sessionStore.getUserId(),
                String.valueOf(currentPage),
                "10",
                new TicketListListener() {
                    @Override
                    public void onTicketList(boolean status, String msg, String resultCode, int pageCount, List<ChatMessage> messages) {
                        // The progress bar is hidden before the status is checked, so both success
                        // and failure end the loading state.
                        progressBar.setVisibility(View.GONE);
                        supportList.setVisibility(View.VISIBLE);
                        if (status){
                            tickets = new ArrayList<>();
                            tickets = messages;
                            // Each load builds a new adapter, so a reload replaces the rows.
                            ticketAdapter = new ChatMessageAdapter(messages, SupportActivity.this);
                            supportList.setAdapter(ticketAdapter);
                            // One scroll listener, however often the list is reloaded.
                            supportList.clearOnScrollListeners();
                            supportList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    // The cast holds because loadTickets set a LinearLayoutManager
                                    // on this list.
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    int visibleItemCount = layoutManager.getChildCount();
                                    int totalItemCount = layoutManager.getItemCount();
                                    int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();
                                    // This is true when the highest-position item is on screen,
                                    // which with the reversed layout is at the top. For example, 5
                                    // visible items starting at position 15 of 20 give 20 >= 20
                                    // and request the next page. The check runs on scroll state
                                    // changes, not on every scrolled pixel.
                                    if (visibleItemCount + firstVisibleItems >= totalItemCount) {
                                        loadNextPage(SupportActivity.this);
                                    }
                                }
                            });
                            // Page 1 is loaded, so page 2 comes next, and pageCount is the total page
                            // count reported with it.
                            currentPage = 2;
                            totalPages = pageCount;
                        }else {
                            // "1" and "0" restart the app after a 4000 delay. "0003" and "0004" go
                            // through refreshToken. "0201" and "0103" clear user_id, while
                            // "0104" keeps it. Both of these open SplashActivity and finish this
                            // screen.
                            if (resultCode.equalsIgnoreCase("1")||resultCode.equalsIgnoreCase("0")){
                                AppUtils.showSnackbar(SupportActivity.this,msg);
                                AppUtils.restartAppDelayed(SupportActivity.this,4000);
                            }else {
                                if (resultCode.equalsIgnoreCase("0003")||resultCode.equalsIgnoreCase("0004")){
                                    // Passes ticket_list as the action to SupportTokenCallback
                                    // through a token refresh.
                                    refreshToken(SupportActivity.this, "ticket_list");
                                }else if (resultCode.equalsIgnoreCase("0201")||resultCode.equalsIgnoreCase("0103")){
                                    PreferenceStore.put(sessionStore.prefs,"user_id","");
                                    startActivity(new Intent(SupportActivity.this,SplashActivity.class));
                                    finish();
                                }else if (resultCode.equalsIgnoreCase("0104")){
                                    startActivity(new Intent(SupportActivity.this,SplashActivity.class));
                                    finish();
                                }else {
                                    AppUtils.showSnackbar(SupportActivity.this,msg);
                                }
                            }
                        }
                    }
                }
        );
    }
    /**
     * Hands this activity and action to SupportTokenCallback.
     */
    public static void refreshToken(SupportActivity supportActivity, String action){
        ApiClient.refreshToken(supportActivity,new SupportTokenCallback(supportActivity, action));
    }
    public static void loadNextPage(final SupportActivity supportActivity) {
        // Requests currentPage only while it does not exceed totalPages, e.g. with 3 pages, page 4
        // is never requested. currentPage is not advanced here.
        // A page still loading shows the progress bar, so it is not asked for twice.
        if (supportActivity.totalPages >= supportActivity.currentPage && supportActivity.progressBar.getVisibility() != View.VISIBLE){
            supportActivity.progressBar.setVisibility(View.VISIBLE);
            // The page size stays 10, as in the first load, and the result goes to
            // SupportListCallback, which holds the activity.
            ApiClient.fetchTickets(
                    supportActivity,
                    supportActivity.sessionStore.getUserId(),
                    String.valueOf(supportActivity.currentPage),
                    "10",
                    new SupportListCallback(supportActivity)
            );
        }
    }
}
