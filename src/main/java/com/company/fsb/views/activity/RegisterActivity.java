/*
 * Runs a three-step registration screen and loads the plan list used in its last step. Step one
 * checks an introducer ID with a register_step_1 request. Step two sends an e-mail and
 * introducerId as register_step_2. Step three sends name, transaction ID, approval code, position
 * and plan as register_step_3. Each step validates its fields in order and shows a snackbar with
 * the first failure; otherwise it labels its button "loading..." and posts a JSON request with the
 * stored token to the configured server URL. The response goes to a callback object built around
 * the activity. introducerId and registeredEmail are read by later steps but are never assigned in
 * this class.
 */
package com.company.fsb.views.activity;

import app.api.ApiClient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api.AppUtils;
import app.api.RegisterFailureHandler;
import app.api.CostLoadListener;
import app.api.IntroducerCheckErrorListener;
import app.api.IntroducerCheckResponseListener;
import app.api.PaymentDetailErrorListener;
import app.api.PackageListHandler;
import app.api.RegistrationErrorListener;
import app.api.RegistrationResponseListener;
import app.api.SessionStore;
import app.api.PaymentDetailResponseListener;
import app.client.api.auth.callback.RegisterPaymentCallback;
import app.client.api.auth.callback.RegisterStepCallback;
import app.client.api.auth.callback.RegisterResultCallback;
import app.client.api.auth.callback.RegisterResultListener;
import app.client.api.auth.callback.RegisterApprovalCallback;
import app.attach.model.PlanOption;
import app.util.PreferenceStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.company.fsb.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    public EditText emailInput, fullNameInput, transactionIdInput, paymentApprovalInput, introducerInput;
    public TextView selectPositionTv, wrongIntroducerTv, resendPaymentBtn, introducerEmailTv, introducer3Tv, signInTv;
    public TextView stepButton, getPaymentBtn, payButton, closeBtn;
    public LinearLayout stepOneLayout, stepTwoLayout, stepThreeLayout;
    public CheckBox termsCheckBox;
    public Spinner positionSpinner, costSpinner;
    /**
     * registeredEmail and introducerId stay null until something outside this class sets them.
     * introducerId goes into the step two and step three requests, and registeredEmail into step
     * three and the payment mail resend.
     */
    public String registeredEmail, introducerId, introducerUserId, introducerName;
    public SessionStore userSession;
    /**
     * The order matters: submitPayment sends the selected index plus one as "hand", so "Left" is
     * sent as "1" and "Right of right" as "6".
     */
    public String[] positionOptions = {"Left", "Right", "Left of left", "Right of left", "Left of right", "Right of right"};
    public AppUtils spinnerHelper = new AppUtils();
    public boolean positionSelectable;
    /**
     * costs and costNames are null until a successful loadCosts fills both together, with
     * costNames[i] taken from costs.get(i).title, so spinner position i always indexes entry i of
     * costs.
     */
    public List<PlanOption> costs;
    public String[] costNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // userSession's preferences are where loadCosts clears user_id on some error codes.
        userSession = new SessionStore(this);

        emailInput = findViewById(R.id.user_email);
        fullNameInput = findViewById(R.id.full_name);
        transactionIdInput = findViewById(R.id.transaction_id);
        paymentApprovalInput = findViewById(R.id.payment_approval);
        introducerInput = findViewById(R.id.introducer_email);
        selectPositionTv = findViewById(R.id.select_position_tv);
        wrongIntroducerTv = findViewById(R.id.wrong_introducer);
        resendPaymentBtn = findViewById(R.id.resend_payment_id);
        introducerEmailTv = findViewById(R.id.introducer_email_tv);
        introducer3Tv = findViewById(R.id.introducer3);
        signInTv = findViewById(R.id.sign_in_tv_register);
        stepButton = findViewById(R.id.btn_step);
        getPaymentBtn = findViewById(R.id.get_payment_btn);
        payButton = findViewById(R.id.btn_step3);
        closeBtn = findViewById(R.id.register_close);
        stepOneLayout = findViewById(R.id.step_one);
        stepTwoLayout = findViewById(R.id.step_two);
        stepThreeLayout = findViewById(R.id.step_three);
        termsCheckBox = findViewById(R.id.checkbox_step3);
        positionSpinner = findViewById(R.id.select_position);
        costSpinner = findViewById(R.id.register_cost_spin);

        signInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here keeps the registration screen off the back stack once the user
                // switches to sign-in.
                startActivity(new Intent(RegisterActivity.this, SignInActivity.class));
                finish();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes to SplashActivity and finishes, the same as the back key in
                // onKeyDown.
                startActivity(new Intent(RegisterActivity.this, SplashActivity.class));
                finish();
            }
        });

        resendPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resend uses registeredEmail as it stands, so it carries null if no step has
                // set it yet.
                ApiClient.requestPaymentMail(RegisterActivity.this, registeredEmail, "0", new RegisterApprovalCallback(RegisterActivity.this));
            }
        });


        wrongIntroducerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only visibility changes, so text already typed in any step stays in its field
                // when step one is shown again.
                stepOneLayout.setVisibility(View.VISIBLE);
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.GONE);
            }
        });

        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitIntroducer(RegisterActivity.this);
            }
        });

        getPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEmail(RegisterActivity.this);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPayment(RegisterActivity.this);
            }
        });

        // The cost spinner is filled only when the register_cost response arrives, while the
        // position spinner below is filled right away.
        loadCosts();

        spinnerHelper.setupSpinner(positionOptions, positionSpinner, this);
    }

    /**
     * Rejects an empty ID, then any ID whose length is under 12 or whose trimmed text does not
     * start with "fsb" in any letter case. For example, "FSB123456789" has 12 characters and
     * passes, while "abc123456789" fails the prefix test.
     */
    public static void submitIntroducer(RegisterActivity activity) {
        String message;

        //confirm that introducer field is not empty and is valid
        if (PreferenceStore.textEquals(activity.introducerInput, ""))
            message = "Introducer ID not entered!";
        else if (PreferenceStore.textLength(activity.introducerInput) < 12 || !activity.introducerInput.getText().toString().trim().substring(0, 3).equalsIgnoreCase("fsb"))
            message = "Introducer ID you entered is invalid!";
        else {
            // The label is not reset in this method; only the request's listeners receive the
            // outcome.
            activity.stepButton.setText("loading...");

            //send step one of the registration to the server
            String introducer = activity.introducerInput.getText().toString().trim();
            RegisterStepCallback handler = new RegisterStepCallback(activity);
            // The token comes from the "preference" file and is "" when none is stored. A
            // JSONException is only printed, so the request is still sent with whatever fields
            // were added before it.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("preference", MODE_PRIVATE);
            JSONObject object = new JSONObject();
            try {
                object.put("req_type", "register_step_1");
                object.put("introducer", introducer);
                object.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response listener and the error listener wrap the same RegisterStepCallback, so
            // both outcomes reach one handler.
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                    new IntroducerCheckResponseListener(handler), new IntroducerCheckErrorListener(handler));
            // Volley's DefaultRetryPolicy here means an 80000 ms timeout and one retry; with a
            // backoff multiplier of 1.0 the retry's timeout grows to 80000 + 80000 = 160000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
            ApiClient.requestQueue(activity).add(request);

            // Returning skips the snackbar, which only a failed check reaches.
            return;
        }

        AppUtils.showSnackbar(activity, message);
    }

    /**
     * Validates the trimmed e-mail with AppUtils.isValidEmail, then sends it together with
     * introducerId rather than the typed introducer text.
     */
    public static void submitEmail(RegisterActivity activity) {
        String message;

        //confirm that email field is not empty and is valid
        if (PreferenceStore.textEquals(activity.emailInput, ""))
            message = "E-mail not entered!";
        else if (!AppUtils.isValidEmail(activity.emailInput.getText().toString().trim()))
            message = "E-mail you entered is invalid!";
        else {

            activity.getPaymentBtn.setText("loading...");

            //send step two of the registration to the server
            String email = activity.emailInput.getText().toString().trim();
            // If step one's callback has not stored introducerId, null goes into the request here.
            String introducer = activity.introducerId;
            RegisterPaymentCallback handler = new RegisterPaymentCallback(activity);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("preference", MODE_PRIVATE);
            JSONObject object = new JSONObject();
            try {
                object.put("req_type", "register_step_2");
                object.put("mail", email);
                object.put("introducer", introducer);
                object.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                    new PaymentDetailResponseListener(handler), new PaymentDetailErrorListener(handler));
            request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
            ApiClient.requestQueue(activity).add(request);

            return;
        }

        AppUtils.showSnackbar(activity, message);
    }

    /**
     * The checks run in order and the first failure wins. The transaction ID must be at least 60
     * characters and the approval code exactly 6. A negative spinner position, which an empty cost
     * spinner reports, means no plan. The terms box is checked only after every field has passed.
     */
    public static void submitPayment(RegisterActivity activity) {
        String message;

        //confirm that all fields are not empty and valid
        if (PreferenceStore.textEquals(activity.fullNameInput, ""))
            message = "Full name not entered!";
        else if (PreferenceStore.textEquals(activity.transactionIdInput, ""))
            message = "Transaction ID not entered!";
        else if (PreferenceStore.textLength(activity.transactionIdInput) < 60)
            message = "Transaction ID you entered is invalid!";
        else if (PreferenceStore.textEquals(activity.paymentApprovalInput, ""))
            message = "Payment approval not entered!";
        else if (PreferenceStore.textLength(activity.paymentApprovalInput) != 6)
            message = "Payment approval you entered is invalid!";
        else if (activity.costSpinner.getSelectedItemPosition() < 0)
            message = "Register cost not selected!";
        else {
            if (activity.termsCheckBox.isChecked()) {

                activity.payButton.setText("loading...");

                //send the last registration step to the server
                String email = activity.registeredEmail;
                String introducer = activity.introducerId;
                // Converts the zero-based spinner index to the one-based value sent as "hand":
                // index 0 becomes "1".
                String position = String.valueOf(activity.positionSpinner.getSelectedItemPosition() + 1);
                String name = activity.fullNameInput.getText().toString().trim();
                String transId = activity.transactionIdInput.getText().toString().trim();
                String approval = activity.paymentApprovalInput.getText().toString().trim();
                // The spinner row shows the entry's phone value, but the request carries its name.
                // costs is loaded, as the spinner has a selected position, which indexes it directly.
                String cost = activity.costs.get(activity.costSpinner.getSelectedItemPosition()).id;
                RegisterResultCallback handler = new RegisterResultCallback(activity);
                SharedPreferences sharedPreferences = activity.getSharedPreferences("preference", MODE_PRIVATE);
                JSONObject object = new JSONObject();
                try {
                    object.put("req_type", "register_step_3");
                    object.put("mail", email);
                    object.put("introducer", introducer);
                    // The server receives the position under the key "hand".
                    object.put("hand", position);
                    object.put("name", name);
                    object.put("transaction", transId);
                    object.put("approval", approval);
                    object.put("cost", cost);
                    object.put("token", sharedPreferences.getString("token", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                        new RegistrationResponseListener(handler), new RegistrationErrorListener(handler));
                // The final step uses the same policy, so after a timeout the registration request
                // can be sent a second time.
                request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
                ApiClient.requestQueue(activity).add(request);

                return;
            } else {
                message = "Please accept terms to register";
            }
        }

        // Reached for any failed field check and for an unticked terms box.
        AppUtils.showSnackbar(activity, message);
    }

    /**
     * Wraps the action string in a RegisterResultListener passed to ApiClient.refreshToken;
     * loadCosts calls it with "cost".
     */
    public static void refreshToken(RegisterActivity activity, String action) {
        ApiClient.refreshToken(activity, new RegisterResultListener(activity, action));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is consumed and sent to SplashActivity; other keys and
        // actions go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                startActivity(new Intent(RegisterActivity.this, SplashActivity.class));
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the listener first, then posts register_cost; PackageListHandler and
     * RegisterFailureHandler both report through onCostsLoaded.
     */
    public final void loadCosts() {
        CostLoadListener listener = new CostLoadListener() {
            @Override
            public void onCostsLoaded(boolean success, String message, String errorCode, List<PlanOption> result) {
                if (success) {
                    // A successful load replaces both arrays. An empty result leaves the spinner
                    // empty, so submitPayment then reports "Register cost not selected!".
                    costs = result;

                    costNames = new String[result.size()];
                    for (int i = 0; i < result.size(); i++) {
                        costNames[i] = result.get(i).title;
                    }

                    spinnerHelper.setupSpinner(costNames, costSpinner, RegisterActivity.this);
                } else {

                    // "1" and "0" show the message and restart the app after 4000 ms.
                    if (errorCode.equalsIgnoreCase("1") || errorCode.equalsIgnoreCase("0")) {
                        AppUtils.showSnackbar(RegisterActivity.this, message);
                        AppUtils.restartAppDelayed(RegisterActivity.this, 4000L);
                    } else if (errorCode.equalsIgnoreCase("0201") || errorCode.equalsIgnoreCase("0103")) {
                        // "0201" and "0103" clear the stored user_id before going to
                        // SplashActivity, whereas "0104" goes there with user_id left as it is.
                        PreferenceStore.put(userSession.preferences, "user_id", "");
                        startActivity(new Intent(RegisterActivity.this, SplashActivity.class));
                        finish();
                    } else if (errorCode.equalsIgnoreCase("0104")) {
                        startActivity(new Intent(RegisterActivity.this, SplashActivity.class));
                        finish();
                    } else if (errorCode.equalsIgnoreCase("0003") || errorCode.equalsIgnoreCase("0004")) {
                        // "0003" or "0004" go to refreshToken with action "cost". Any other
                        // code only shows the message.
                        refreshToken(RegisterActivity.this, "cost");
                    } else AppUtils.showSnackbar(RegisterActivity.this, message);
                }
            }
        };

        // The request carries only the request type and the stored token.
        SharedPreferences sharedPreferences = getSharedPreferences("preference", MODE_PRIVATE);
        JSONObject object = new JSONObject();
        try {
            object.put("req_type", "register_cost");
            object.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), object,
                new PackageListHandler(listener), new RegisterFailureHandler(listener));
        // Same 80000 ms timeout with one retry as the registration steps.
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0F));
        ApiClient.requestQueue(this).add(request);
    }
}
