/*
 * Lists the user's subs in a vertical RecyclerView. loadSubs shows the progress bar, hides the
 * list and calls ApiClient.fetchSubList with the current user id and 0 and 0 as the remaining
 * arguments. On success it builds a fresh SubItemAdapter and shows the list; on failure it acts by
 * result code. reloadSubs refreshes the token and passes the action to SubTokenCallback.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.api.SessionStore;
import app.attach.ui.SubItemAdapter;
import app.attach.model.SubItem;
import app.auth.callback.SubTokenCallback;
import app.api.SubListListener;
import app.util.PreferenceStore;

import com.company.fsb.R;

import java.util.List;

public class SubActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public RecyclerView subList;
    public SubItemAdapter subAdapter;
    public SessionStore sessionStore;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        sessionStore = new SessionStore(SubActivity.this);
        progressBar = findViewById(R.id.progress_bar);
        subList = findViewById(R.id.rv_sub);
        // false means the layout is not reversed, so item 0 is at the top.
        subList.setLayoutManager(new LinearLayoutManager(SubActivity.this, LinearLayoutManager.VERTICAL, false));
        TextView backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadSubs();
    }
    /**
     * Each success builds a new adapter, so a reload replaces the rows instead of appending to
     * them.
     */
    public final void loadSubs() {
        progressBar.setVisibility(View.VISIBLE);
        subList.setVisibility(View.GONE);
        ApiClient.fetchSubList(
                SubActivity.this,
                sessionStore.getUserId(),
                "0",
                "0",
                new SubListListener() {
                    @Override
                    public void onSubList(boolean status, String msg, String resultCode,int resultCount, List<SubItem> subs) {
                        if (status){
                            subAdapter = new SubItemAdapter(subs, SubActivity.this);
                            subList.setAdapter(subAdapter);
                            // The list is shown only after its adapter is set.
                            progressBar.setVisibility(View.GONE);
                            subList.setVisibility(View.VISIBLE);
                        }else {
                            // 1 and 0 show the message and restart the app after 4000. 0003 and
                            // 0004 refresh the token with the sub action. 0201 and 0103 clear the
                            // stored user_id before opening SplashActivity, while 0104 opens it
                            // without clearing. Any other code only shows the message. In every
                            // failure case the progress bar stays visible, the list stays hidden,
                            // and this screen is not finished.
                            if (resultCode.equalsIgnoreCase("1")||resultCode.equalsIgnoreCase("0")){
                                AppUtils.showSnackbar(SubActivity.this,msg);
                                AppUtils.restartAppDelayed(SubActivity.this,4000);
                            }else {
                                if (resultCode.equalsIgnoreCase("0003")||resultCode.equalsIgnoreCase("0004")){
                                    reloadSubs(SubActivity.this, "sub");
                                }else if (resultCode.equalsIgnoreCase("0201")||resultCode.equalsIgnoreCase("0103")){
                                    PreferenceStore.put(sessionStore.prefs,"user_id","");
                                    startActivity(new Intent(SubActivity.this,SplashActivity.class));
                                }else if (resultCode.equalsIgnoreCase("0104")){
                                    startActivity(new Intent(SubActivity.this,SplashActivity.class));
                                }else {
                                    AppUtils.showSnackbar(SubActivity.this,msg);
                                }
                            }
                        }
                    }
                }
        );
    }
    /**
     * Hands this activity and action to SubTokenCallback.
     */
    public static void reloadSubs(SubActivity subActivity, String action){
    ApiClient.refreshToken(subActivity,new SubTokenCallback(subActivity, action));
}
}
