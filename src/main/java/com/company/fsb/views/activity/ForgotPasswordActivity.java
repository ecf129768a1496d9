/*
 * Password recovery screen: the user enters a user name and requestPassword sends it to the server
 * as a "password" request, together with the stored token. The response and network errors both go
 * to one ForgotPasswordResultCallback through PasswordResetHandler and ConnectErrorListener.
 * refreshToken lets that flow request a new token with an action string. Close and the back key
 * both finish the screen.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ConnectErrorListener;
import app.api.PasswordResetHandler;
import app.api.AppUtils;
import app.api.SessionStore;
import app.client.api.auth.callback.ForgotPasswordResultCallback;
import app.client.api.auth.callback.ForgotPasswordResultListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.company.fsb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    public SessionStore session;

    public TextView requestButton;

    public TextView closeButton;

    public EditText userNameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        session = new SessionStore(this);

        userNameInput = findViewById(R.id.user_name_et_forgot);

        requestButton = findViewById(R.id.btn_request_forgot);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself because requestPassword is static and reads its views
                // and preferences.
                requestPassword(ForgotPasswordActivity.this);
            }
        });

        closeButton = findViewById(R.id.register_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**** Method to Load password ****/
    public static void requestPassword(ForgotPasswordActivity activity) {

        // Trimming first makes whitespace-only input count as empty, so only a non-blank name
        // reaches the server.
        if (activity.userNameInput.getText().toString().trim().equals(""))
            AppUtils.showSnackbar(activity, "User name not entered!");
        else { // validation completed

            // set text to Loading...
            activity.requestButton.setText("Loading...");

            // The trimmed value is what gets sent, so surrounding spaces never reach the server.
            final String userName = activity.userNameInput.getText().toString().trim();

            /** Creating Response Listeners */
            ForgotPasswordResultCallback callback = new ForgotPasswordResultCallback(activity);

            SharedPreferences preferences = activity.getSharedPreferences("preference", MODE_PRIVATE);

            JSONObject parameters = new JSONObject();
            try {
                parameters.put("req_type", "password");
                parameters.put("user", userName);
                // Token is read from the "preference" file, not from the session store.
                parameters.put("token", preferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The response handler and the error listener both wrap the same callback, so success
            // and failure end in one place.
            Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"),
                    parameters, new PasswordResetHandler(callback), new ConnectErrorListener(callback));

            // retry policy
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));

            // queue the request
            ApiClient.requestQueue(activity).add(jsonRequest);
        }
    }

    public static void refreshToken(ForgotPasswordActivity activity, String action) {

        // Hands a ForgotPasswordResultListener built from the activity and action to ApiClient's
        // token refresh.
        ApiClient.refreshToken(activity, new ForgotPasswordResultListener(activity, action));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // check if key pressed is BACK
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();  // finish this activity
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
