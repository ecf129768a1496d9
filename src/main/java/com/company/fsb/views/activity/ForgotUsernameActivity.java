/*
 * Username recovery screen: the user enters an e-mail address and requestUsername validates it,
 * then sends it to the server as a "username" request with the stored token. Results and network
 * errors both reach one ForgotUsernameResultCallback through AuthResponseListener and
 * AuthErrorListener. refreshToken lets that flow request a new token with an action string. Close
 * and the back key both finish the screen.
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

import app.api.AuthErrorListener;
import app.api.AuthResponseListener;
import app.api.AppUtils;
import app.api.SessionStore;
import app.client.api.auth.callback.ForgotUsernameResultCallback;
import app.client.api.auth.callback.ForgotUsernameResultListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.company.fsb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotUsernameActivity extends AppCompatActivity {

    public SessionStore session;

    public TextView requestButton;

    public TextView closeButton;

    public EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_username);

        session = new SessionStore(this);

        emailInput = findViewById(R.id.email_et);
        requestButton = findViewById(R.id.btn_request);
        closeButton = findViewById(R.id.register_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestUsername is static, so the activity is passed in for its views and
                // preferences.
                requestUsername(ForgotUsernameActivity.this);
            }
        });
    }

    /**** Method to Load username ****/
    public static void requestUsername(ForgotUsernameActivity activity) {

        // Set only by a failed check; the valid path returns before the snackbar line that reads
        // it.
        String errorMessage;
        // The emptiness check uses the untrimmed text, so whitespace-only input passes it and goes
        // on to the format check with the trimmed text.
        if (activity.emailInput.getText().toString().equals(""))
            errorMessage = "E-mail not entered!";
        else if (!AppUtils.isValidEmail(activity.emailInput.getText().toString().trim()))
            errorMessage = "E-mail you entered is invalid!";
        else { // validation completed

            // set text to Loading...
            activity.requestButton.setText("Loading...");

            // Only the trimmed address is sent, matching what the format check validated.
            final String email = activity.emailInput.getText().toString().trim();

            /** Creating Response Listeners */
            ForgotUsernameResultCallback sink = new ForgotUsernameResultCallback(activity);

            SharedPreferences preferences = activity.getSharedPreferences("preference", MODE_PRIVATE);

            JSONObject parameters = new JSONObject();
            try {
                parameters.put("req_type", "username");
                parameters.put("mail", email);
                // Token is read from the "preference" file, not from the session store.
                parameters.put("token", preferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both listeners wrap the same callback, so success and failure land in one object.
            Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"),
                    parameters, new AuthResponseListener(sink), new AuthErrorListener(sink));

            // retry policy
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));

            // queue the request
            ApiClient.requestQueue(activity).add(jsonRequest);
            // Returns here so the snackbar below runs only when validation failed.
            return;
        }

        AppUtils.showSnackbar(activity, errorMessage);
    }

    public static void refreshToken(ForgotUsernameActivity activity, String action) {

        // Hands a ForgotUsernameResultListener built from the activity and action to ApiClient's
        // token refresh.
        ApiClient.refreshToken(activity, new ForgotUsernameResultListener(activity, action));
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
