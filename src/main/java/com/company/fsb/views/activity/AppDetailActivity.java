/*
 * Shows one store item fetched from the server and lets the user either add it or open its
 * download link. onCreate binds the views, reads the item id from the launching intent and calls
 * loadAppDetail. Its DetailListener fills the views and stores downloadUrl and status, and the
 * download button reads status to choose between addItem and an ACTION_VIEW intent. Both requests
 * are Volley JSON POSTs to the configured server URL carrying user id, item id and stored token.
 * Failure codes lead to a snackbar, an app restart, SplashActivity or refreshToken.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppDetailErrorHandler;
import app.api.AppDetailJsonListener;
import app.api.DetailListener;
import app.api.AppUtils;
import app.api.ResultErrorHandler;
import app.api.ResultJsonListener;
import app.api.SessionStore;
import app.attach.ui.AppDetailImageAdapter;
import app.attach.model.AttachedImage;
import app.client.api.auth.callback.AppDetailResultListener;
import app.client.api.auth.callback.AppDetailResultCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.company.fsb.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailActivity extends AppCompatActivity {

    public SessionStore session;

    public TextView downloadIcon;

    public TextView downloadText;

    public TextView appName;

    public TextView appCost;

    public TextView appSize;

    public TextView appDescription;

    public ImageView appImage;

    public LinearLayout downloadButton;

    public ProgressBar progressBar;

    public RecyclerView recyclerView;

    public AppDetailImageAdapter adapter;

    /**
     * Holds the state value from the last successful detail response. "0" pairs with the Add label
     * and routes the button to addItem; because it starts at "0", a tap before the response
     * arrives also calls addItem.
     */
    public String status = "0";

    /**
     * appId is the "id" intent extra and is sent as "app" in both requests; downloadUrl is set
     * only in the success branch of the detail listener.
     */
    public String appId, downloadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        downloadIcon = findViewById(R.id.download_btn_ic);
        downloadText = findViewById(R.id.download_btn_txt);
        appName = findViewById(R.id.app_name);
        appCost = findViewById(R.id.app_cost);
        appSize = findViewById(R.id.app_size);
        appDescription = findViewById(R.id.app_description);
        appImage = findViewById(R.id.img_app_detail);
        downloadButton = findViewById(R.id.btn_download);

        session = new SessionStore(this);

        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.rv_app_detail);
        // Lays the item's images out in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appId = getIntent().getStringExtra("id");

        TextView backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run after the views and session above are bound, since loadAppDetail and its
        // listener use them.
        loadAppDetail();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any status other than "0" opens downloadUrl. That is safe from null only because
                // status leaves "0" in the same success branch that sets downloadUrl.
                if (status.equalsIgnoreCase("0")) {
                    addItem(AppDetailActivity.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(downloadUrl));
                    startActivity(intent);
                }
            }
        });

    }

    /**** Method to Load app detail ****/
    public final void loadAppDetail() {

        // show progressbar
        progressBar.setVisibility(View.VISIBLE);
        // The list stays hidden until the success branch shows it and hides the progress bar; none
        // of the failure branches reverse this.
        recyclerView.setVisibility(View.GONE);

        final String userId = session.getUserId();
        final String app = appId;

        /** Creating Response Listeners */
        DetailListener listener = new DetailListener() {
            @Override
            public void onDetailResult(boolean res, String msg, String code, String url, String id, String name, String desc, String price, String size, String state, String imgId, String imgExt, List<AttachedImage> images) {

                // A false res is dispatched on code, checked in order; a code matching none of the
                // listed values only shows msg.
                if (res) {

                    adapter = new AppDetailImageAdapter(images, AppDetailActivity.this);
                    recyclerView.setAdapter(adapter);

                    // hide progressbar
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    downloadUrl = url;
                    appName.setText(name);
                    appDescription.setText(desc);

                    // The price is shown with a fixed currency suffix, e.g. price "5" displays as
                    // "5 USDT".
                    appCost.setText(price + " USDT");
                    appSize.setText(size);

                    AppUtils.loadImageIntoView(imgId, imgExt, AppDetailActivity.this, appImage);

                    // State "0" gets the Add label and any other value gets the Download label,
                    // matching the branch the button click takes.
                    if (state.equalsIgnoreCase("0")) {
                        downloadIcon.setText("\uf217");
                        downloadText.setText("Add");
                    } else {
                        downloadIcon.setText("\uf019");
                        downloadText.setText("Download");
                    }
                    // Assigned after the labels, so the next click follows the label now shown.
                    AppDetailActivity.this.status = state;

                } else if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")) {
                    AppUtils.showSnackbar(AppDetailActivity.this, msg);
                    // Shows the server message, then restarts the app after 4000 ms.
                    AppUtils.restartAppDelayed(AppDetailActivity.this, 4000L);
                } else if (code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")) {
                    // Blanks the stored user_id before reopening SplashActivity; codes "0104"
                    // below reopen it without clearing.
                    session.preferences.edit().putString("user_id", "").apply();
                    startActivity(new Intent(AppDetailActivity.this, SplashActivity.class));
                } else if (code.equalsIgnoreCase("0104")) {
                    startActivity(new Intent(AppDetailActivity.this, SplashActivity.class));
                } else if (code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")) {
                    // The action string "detail" is handed to the refresh listener with this
                    // activity.
                    AppDetailActivity.refreshToken(AppDetailActivity.this, "detail");
                } else {
                    AppUtils.showSnackbar(AppDetailActivity.this, msg);
                }
            }
        };

        /** Creating new Request object */
        SharedPreferences preferences = getSharedPreferences("preference", MODE_PRIVATE);

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("req_type", "store_item");
            parameters.put("id", userId);
            parameters.put("app", app);
            parameters.put("token", preferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success and error both end up in the same DetailListener through the two wrapper
        // classes.
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"),
                parameters, new AppDetailJsonListener(listener), new AppDetailErrorHandler(listener));

        // retry policy
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));

        // queue the request
        ApiClient.requestQueue(this).add(jsonRequest);
    }

    /**
     * Asks ApiClient for a new token, passing an AppDetailResultListener built from this activity
     * and the action string.
     */
    public static void refreshToken(AppDetailActivity activity, String action) {

        ApiClient.refreshToken(activity, new AppDetailResultListener(activity, action));
    }

    /**** Method to add the app to the store items ****/
    public static void addItem(final AppDetailActivity activity) {

        // Replaces the download label at once as in-progress feedback; the server's reply goes to
        // AppDetailResultCallback.
        activity.downloadText.setText("Loading...");

        String userId = activity.session.getUserId();
        String app = activity.appId;

        AppDetailResultCallback listener = new AppDetailResultCallback(activity);

        SharedPreferences preferences = activity.getSharedPreferences("preference", MODE_PRIVATE);

        JSONObject parameters = new JSONObject();
        try {
            // Same body as the detail request except req_type, so user id, item id and token must
            // already be available.
            parameters.put("req_type", "store_item_add");
            parameters.put("id", userId);
            parameters.put("app", app);
            parameters.put("token", preferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"),
                parameters, new ResultJsonListener(listener), new ResultErrorHandler(listener));

        // retry policy
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));

        // queue the request
        ApiClient.requestQueue(activity).add(jsonRequest);
    }

}
