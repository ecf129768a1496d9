/*
 * Validates a typed username and password on the device and, when they pass, posts a signin JSON
 * request to the configured server URL through the shared Volley queue. The reply and any error go
 * to listeners that wrap a SignInCallback bound to this activity, while a failed check is shown in
 * a snackbar instead. The views are public fields so that the static attemptSignIn and
 * refreshToken can reach them through the activity they are given. Closing the screen or pressing
 * back returns to SplashActivity and finishes this screen.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.PreferenceStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.api.SignInResponseListener;
import app.api.AppUtils;
import app.api.SessionStore;
import app.api.SignInErrorListener;
import app.auth.callback.SignInTokenCallback;
import app.auth.callback.SignInCallback;

import com.company.fsb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity {
    public EditText userNameInput, passwordInput;
    public TextView signInButton,forgotUserNameButton, forgotPasswordButton, backToRegisterButton, registerCloseButton;
    public SessionStore sessionStore;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        sessionStore = new SessionStore(SignInActivity.this);
        userNameInput = findViewById(R.id.user_name_et_sign_in);
        passwordInput = findViewById(R.id.password_et_sign_in);
        signInButton = findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // attemptSignIn is static, so the activity is passed in explicitly, and every
                // check reads the fields assigned above.
                attemptSignIn(SignInActivity.this);
            }
        });
        forgotUserNameButton = findViewById(R.id.forgot_user_name);
        registerCloseButton = findViewById(R.id.register_close);
        registerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignInActivity.this, SplashActivity.class));
                // Finishing removes this screen from the back stack, so back on the splash screen
                // does not return here.
                finish();
            }
        });
        forgotUserNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // No finish here, so back from the recovery screen lands on this form with its text
            // still typed.
            startActivity(new Intent(SignInActivity.this, ForgotUsernameActivity.class));
            }
        });
        forgotPasswordButton = findViewById(R.id.forgot_password);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignInActivity.this, ForgotPasswordActivity.class));
            }
        });
        backToRegisterButton = findViewById(R.id.back_to_register);
        backToRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignInActivity.this, RegisterActivity.class));
                finish();
            }
        });
    }

    /**
     * Runs the checks in order and keeps only the first failure's message, which the snackbar at
     * the end shows. The success path sends the request and returns before that snackbar. The
     * username is trimmed but the password is not, so surrounding spaces stay part of the
     * password.
     */
    public static void attemptSignIn(final SignInActivity signInActivity) {
         final String username = signInActivity.userNameInput.getText().toString().trim();
         final String password = signInActivity.passwordInput.getText().toString();
         String message = "";
        if (PreferenceStore.textEquals(signInActivity.userNameInput,"")){
            message = "Username not entered!";
        }else if (PreferenceStore.textLength(signInActivity.userNameInput)<12||!username.substring(0,3).equalsIgnoreCase("fsb")){
            message = "Username you entered is invalid!";
        }else if (PreferenceStore.textEquals(signInActivity.passwordInput,"")){
            message = "Password not entered!";
        }else {
            // The button text shows that the request is in progress, and it is not changed back
            // anywhere in this method.
            signInActivity.signInButton.setText("Loading...");
            SignInCallback signInCallback = new SignInCallback(signInActivity);
            JSONObject config = new JSONObject();
            SharedPreferences sharedPreferences = signInActivity.getSharedPreferences("preference", MODE_PRIVATE);
            try {
                config.put("req_type", "signin");
                config.put("user", username);
                config.put("pass", password);
                // This is the token saved under token in the preference file, or an empty string
                // when none is stored.
                config.put("token", sharedPreferences.getString("token",""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,AppUtils.getServerConfig("server_url"),
                    config,
                    new SignInResponseListener(signInCallback),
                    new SignInErrorListener(signInCallback)
            );
            // Each attempt may take up to 80000 ms, with Volley's default retry count and backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApiClient.requestQueue(signInActivity).add(req);
            return;
        }
        AppUtils.showSnackbar(signInActivity,message);
    }

    @Override
    public boolean onKeyDown(int key_code, KeyEvent key_event) {
        // Back goes to the splash screen instead of the previous activity, and returning true
        // stops the default handling.
        if ((key_event.getAction() == KeyEvent.ACTION_DOWN)
                && (key_code == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(SignInActivity.this, SplashActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(key_code, key_event);
    }
    /**
     * Hands this activity and action to SignInTokenCallback.
     */
    public static void refreshToken(final SignInActivity signInActivity, final String action) {
        ApiClient.refreshToken(signInActivity,new SignInTokenCallback(signInActivity,action));
    }
}
