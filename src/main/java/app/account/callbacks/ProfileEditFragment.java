/*
 * Builds the profile settings screen and sends each edit to the server as a JSON POST.
 * onCreateView binds the views, restores the login type and pin from SessionStore, and wires each
 * button to a static method that takes the fragment. Each request method validates its fields,
 * sets its button to "loading ...", and builds a body with req_type, user id and the token from
 * the "preference" shared preferences. It then queues a Volley request whose listeners forward to
 * a callback holding the fragment, such as PinChangeCallback, which can call refreshToken. Login
 * type and pin are only stored locally, and the email change runs in two steps chosen by
 * changeStep.
 */
package app.account.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.util.PreferenceStore;
import app.api.PinChangeResponseListener;
import app.api.EmailChangeResponseListener;
import app.api.SaveErrorListener;
import app.api.PinChangeErrorListener;
import app.api.AppUtils;
import app.api.EmailChangeErrorListener;
import app.api.SessionStore;
import app.api.WalletChangeErrorListener;
import app.api.WalletChangeResponseListener;
import app.api.SaveResponseListener;
import app.api.VerifyErrorListener;
import app.api.VerifyResponseListener;
import app.attach.model.AppState;
import app.attach.model.ProfileData;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import com.company.fsb.R;

public class ProfileEditFragment extends Fragment {

    /**
     * The five request buttons, for profile, email, ERC, TRC and pin, are set to "loading ..."
     * when their request is sent.
     */
    public TextView changeEmailTitle, newEmailTitle, securityPinTitle, loginPinTitle, profileSaveButton, loginTypeSaveButton, emailChangeButton, passwordChangeButton, ercChangeButton, trcChangeButton;
    /**
     * Input fields read by the static request methods. Each pin field is checked as a 6-digit
     * number, except newSecurityPinEdit.
     */
    public EditText newEmailEdit, emailPinEdit, newSecurityPinEdit, walletAddressEdit, ercPinEdit, trcAddressEdit, trcPinEdit, fullNameEdit, phoneEdit, newPasswordEdit, loginPinEdit;

    /**
     * Created in onCreateView; it supplies the user id, login state and prefs, so the static
     * methods need the view to be built first.
     */
    public SessionStore session;
    /**
     * Sent as the mail field by activateEmail, in place of the newEmailEdit text.
     */
    public String email;
    // 1: request a code for the new address, otherwise submit the activation code
    public int changeStep;
    /**
     * The spinner position is the stored login type, so the order matters: 0 and 1 need no login
     * pin, while 2 and 3 do. session.getLoginState() must stay within 0 to 3 to be a valid
     * selection.
     */
    public String [] loginTypes = {"Nothing","Username and password","Pin code","Finger print"};
    /**
     * Snapshot of AppState.profileData taken in onCreateView; only phone is read from it here.
     */
    public ProfileData userProfile;
    public Spinner loginTypeSpinner;
    /**
     * This instance is used only for setupSpinner; the other AppUtils calls are static.
     */
    public AppUtils utils = new AppUtils();

    /**
     * Creates the fragment with an empty argument Bundle; onCreateView reads no arguments.
     */
    public static ProfileEditFragment newInstance() {

        Bundle args = new Bundle();

        ProfileEditFragment fragment = new ProfileEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because onCreateView returns the view for the
        // fragment to attach.
        View view = inflater.inflate(R.layout.profile_edit_fragment, container, false);

        // userProfile.phone is read below, so AppState.profileData must already be set when this view
        // is built.
        userProfile = AppState.profileData;
        // A new SessionStore is made each time the view is built; its prefs supply the saved login
        // pin and user name below.
        session = new SessionStore(getContext());

        changeEmailTitle = view.findViewById(R.id.change_email_title);
        newEmailTitle = view.findViewById(R.id.new_email_title);
        securityPinTitle = view.findViewById(R.id.security_pin_title);
        loginPinTitle = view.findViewById(R.id.login_pin_title);
        profileSaveButton = view.findViewById(R.id.save1);
        loginTypeSaveButton = view.findViewById(R.id.save2);
        emailChangeButton = view.findViewById(R.id.change1);
        newEmailEdit = view.findViewById(R.id.new_email_edit);
        passwordChangeButton = view.findViewById(R.id.change4);
        newSecurityPinEdit = view.findViewById(R.id.new_security_pin);
        emailPinEdit = view.findViewById(R.id.security_pin_new_email);
        ercChangeButton = view.findViewById(R.id.change2);
        walletAddressEdit = view.findViewById(R.id.new_wallet_address);
        ercPinEdit = view.findViewById(R.id.erc_pin);
        trcChangeButton = view.findViewById(R.id.change3);
        trcAddressEdit = view.findViewById(R.id.new_trc_address);
        trcPinEdit = view.findViewById(R.id.pin_trc);
        fullNameEdit = view.findViewById(R.id.full_name_edit);
        phoneEdit = view.findViewById(R.id.phone_number_edit);
        newPasswordEdit = view.findViewById(R.id.new_password_edit);
        loginPinEdit = view.findViewById(R.id.login_pin);
        loginTypeSpinner = view.findViewById(R.id.login_type_spin);

        // Starts in the first email step: the new address field is shown and the pin field is
        // titled Security pin.
        newEmailTitle.setVisibility(View.VISIBLE);
        newEmailEdit.setVisibility(View.VISIBLE);
        securityPinTitle.setText("Security pin");

        // Fills the spinner with loginTypes, so item positions match the array indexes.
        utils.setupSpinner(loginTypes, loginTypeSpinner, getContext());


        // Restores the saved login type; this runs before the listener below is attached.
        loginTypeSpinner.setSelection(session.getLoginState());

        // Pin views are shown only for login types 2 and 3. For example, state 1 (Username and
        // password) gives GONE and state 2 (Pin code) gives VISIBLE.
        int pin_view_visibility = View.GONE;
        if(session.getLoginState() > 1)
            pin_view_visibility = View.VISIBLE;
        loginPinEdit.setVisibility(pin_view_visibility);
        loginPinTitle.setVisibility(pin_view_visibility);

        loginTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as at creation: positions above 1 show the pin field and its title.
                // This only changes visibility; nothing is saved until the save button is pressed.
                int pin_view_visibility = View.GONE;
                if(position > 1)
                    pin_view_visibility = View.VISIBLE;
                loginPinEdit.setVisibility(pin_view_visibility);
                loginPinTitle.setVisibility(pin_view_visibility);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Prefilled from prefs key login_pin, which gives an empty string when none was saved.
        loginPinEdit.setText(session.prefs.getString("login_pin",""));

        // The full name comes from prefs key user_name, while the phone comes from userProfile.
        fullNameEdit.setText(session.prefs.getString("user_name",""));
        phoneEdit.setText(userProfile.phone);

        profileSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile(ProfileEditFragment.this);
            }
        });

        loginTypeSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pin rules apply only to the types that use a pin. For types 0 and 1 the save
                // goes ahead with any pin text.
                if(loginTypeSpinner.getSelectedItemPosition() > 1){
                    if(PreferenceStore.textEquals(loginPinEdit, "")) {
                        AppUtils.showSnackbar(getActivity(), "Login Pin can not be empty!");
                        return;
                    }
                    // Rejects non-numeric or wrong-length input: "12345" (5 characters) and
                    // "12a456" are refused, "123456" passes.
                    if(!AppUtils.isNonNegativeInteger(loginPinEdit.getText().toString().trim()) || PreferenceStore.textLength(loginPinEdit) != 6) {
                        AppUtils.showSnackbar(getActivity(), "Login Pin should be 6 digit number!");
                        return;
                    }
                }
                // Saved locally through the session only; no server request is sent for the login
                // type or pin.
                session.setLoginState(loginTypeSpinner.getSelectedItemPosition());
                // The field's text is stored as is, even when the chosen type uses no pin.
                session.setLoginPin(loginPinEdit.getText().toString());
                AppUtils.showSnackbar(getActivity(),"Your changes have been saved successfully");
            }
        });

        // Every newly built view starts at the request-code step of the email change.
        changeStep = 1;

        // changeStep picks the request: 1 sends profile_mail with the new address, and any other
        // value sends profile_mail_activation.
        emailChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(changeStep == 1){
                    changeEmail(ProfileEditFragment.this);
                }else{
                    activateEmail(ProfileEditFragment.this);
                }
            }
        });

        ercChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeErcWallet(ProfileEditFragment.this);
            }
        });

        trcChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTrcWallet(ProfileEditFragment.this);
            }
        });

        passwordChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword(ProfileEditFragment.this);
            }
        });

        return view;
    }

    /**
     * Sends req_type profile_information with name, phone and password. Name and phone must be
     * non-empty and are checked in that order, so only the first failing message is shown.
     */
    public static void saveProfile(ProfileEditFragment profile) {
        if (PreferenceStore.textEquals(profile.fullNameEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Full name can not be empty!");
        } else if (PreferenceStore.textEquals(profile.phoneEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Phone number can not be empty!");
        } else {
            profile.profileSaveButton.setText("loading ...");
            Context context = profile.getContext();
            String userId = profile.session.getUserId();
            String fullName = profile.fullNameEdit.getText().toString();
            String phoneNumber = profile.phoneEdit.getText().toString();
            // The new password may be empty; it is sent as pass either way.
            String password = profile.newPasswordEdit.getText().toString();
            final SaveCallback callback = new SaveCallback(profile);

            // The token is read from the shared preferences file "preference" and defaults to an
            // empty string when absent.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "preference", Context.MODE_PRIVATE);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("req_type", "profile_information");
                jsonObj.put("id", userId);
                jsonObj.put("name", fullName);
                jsonObj.put("phone", phoneNumber);
                jsonObj.put("pass", password);
                jsonObj.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                // On a JSONException the request is still sent, with whatever fields were added
                // before the failure.
                e.printStackTrace();
            }

            // The response and error listeners both receive the same SaveCallback, which holds the
            // fragment.
            Request<JSONObject> settingsReq = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), jsonObj, new SaveResponseListener(callback), new SaveErrorListener(callback));

            // Volley waits 80000 ms, then retries once. With backoff multiplier 1.0 the retry's
            // timeout becomes 80000 + 80000 × 1.0 = 160000 ms.
            settingsReq.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    1,
                    1.0F));
            // Queued on the ApiClient queue for this context; the method returns at once and the
            // result arrives through the callback.
            ApiClient.requestQueue(context).add(settingsReq);
        }
    }

    /**
     * First email step: checks the pin and then the new address, and posts profile_mail with mail
     * and pin. ActivationCodeCallback receives the reply through the Verify listeners.
     */
    public static void changeEmail(final ProfileEditFragment profile) {
        if (PreferenceStore.textEquals(profile.emailPinEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin can not be empty!");
        } else if (!AppUtils.isNonNegativeInteger(profile.emailPinEdit.getText().toString().trim()) || PreferenceStore.textLength(profile.emailPinEdit) != 6) {
            // Same 6-digit rule as the login pin: the trimmed text must be a non-negative integer
            // and the field length exactly 6.
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin should be 6 digit number!");
        } else if (PreferenceStore.textEquals(profile.newEmailEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Email address can not be empty!");
        } else {
            // Kept at 1 here, so pressing again while in this step sends profile_mail again.
            profile.changeStep = 1;
            profile.emailChangeButton.setText("loading ...");
            Context context = profile.getContext();
            String userId = profile.session.getUserId();
            String email = profile.newEmailEdit.getText().toString();
            String pin = profile.emailPinEdit.getText().toString();
            final ActivationCodeCallback callback = new ActivationCodeCallback(profile);

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "preference", Context.MODE_PRIVATE);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("req_type", "profile_mail");
                jsonObj.put("id", userId);
                jsonObj.put("mail", email);
                jsonObj.put("pin", pin);
                jsonObj.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request<JSONObject> settingsReq = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), jsonObj, new VerifyResponseListener(callback), new VerifyErrorListener(callback));

            // Same policy as saveProfile: with one retry, a request can wait up to 80000 + 160000
            // = 240000 ms before the error listener runs.
            settingsReq.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    1,
                    1.0F));
            ApiClient.requestQueue(context).add(settingsReq);
        }
    }

    /**
     * Second email step: posts profile_mail_activation with the emailPinEdit text as the
     * activation value. Only the pin rules are checked here, not the address field.
     */
    public static void activateEmail(final ProfileEditFragment profile) {
        if (PreferenceStore.textEquals(profile.emailPinEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin can not be empty!");
        } else if (!AppUtils.isNonNegativeInteger(profile.emailPinEdit.getText().toString().trim()) || PreferenceStore.textLength(profile.emailPinEdit) != 6) {
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin should be 6 digit number!");
        } else {
            profile.emailChangeButton.setText("loading ...");
            Context context = profile.getContext();
            String userId = profile.session.getUserId();
            // profile.email, not newEmailEdit, is sent as the address, so it must hold the address
            // by the time this step runs.
            String email = profile.email;
            // The same field holds the security pin in step one and the activation code here, so
            // both must pass the 6-digit rule.
            String activation = profile.emailPinEdit.getText().toString();
            final EmailChangeCallback callback = new EmailChangeCallback(profile);

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "preference", Context.MODE_PRIVATE);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("req_type", "profile_mail_activation");
                jsonObj.put("id", userId);
                jsonObj.put("mail", email);
                jsonObj.put("activation", activation);
                jsonObj.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request<JSONObject> settingsReq = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), jsonObj, new EmailChangeResponseListener(callback), new EmailChangeErrorListener(callback));

            settingsReq.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    1,
                    1.0F));
            ApiClient.requestQueue(context).add(settingsReq);
        }
    }

    /**
     * ERC wallet change with req_type profile_erc20. ErcWalletChangeCallback reads walletAddressEdit
     * again on success, so the field must still hold the address when the response arrives.
     */
    public static void changeErcWallet(final ProfileEditFragment profile) {
        // Checks run pin first, then address; for example, an empty pin with an empty address
        // reports only the pin.
        if (PreferenceStore.textEquals(profile.ercPinEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin can not be empty!");
        } else if (!AppUtils.isNonNegativeInteger(profile.ercPinEdit.getText().toString().trim()) || PreferenceStore.textLength(profile.ercPinEdit) != 6) {
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin should be 6 digit number!");
        } else if (PreferenceStore.textEquals(profile.walletAddressEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Wallet address can not be empty!");
        } else {
            profile.ercChangeButton.setText("loading ...");
            Context context = profile.getContext();
            String userId = profile.session.getUserId();
            String walletAddress = profile.walletAddressEdit.getText().toString();
            String pin = profile.ercPinEdit.getText().toString();
            final ErcWalletChangeCallback callback = new ErcWalletChangeCallback(profile);

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "preference", Context.MODE_PRIVATE);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("req_type", "profile_erc20");
                jsonObj.put("id", userId);
                jsonObj.put("address", walletAddress);
                jsonObj.put("pin", pin);
                jsonObj.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // WalletChangeResponseListener and WalletChangeErrorListener also serve
            // changeTrcWallet, each time with that method's own callback type.
            Request<JSONObject> settingsReq = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), jsonObj, new WalletChangeResponseListener(callback), new WalletChangeErrorListener(callback));

            settingsReq.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    1,
                    1.0F));
            ApiClient.requestQueue(context).add(settingsReq);
        }
    }

    /**
     * TRC wallet change with req_type profile_trc20. It uses the same checks and body as
     * changeErcWallet, but reads trcAddressEdit and trcPinEdit and uses a TrcWalletChangeCallback.
     */
    public static void changeTrcWallet(final ProfileEditFragment profile) {
        if (PreferenceStore.textEquals(profile.trcPinEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin can not be empty!");
        } else if (!AppUtils.isNonNegativeInteger(profile.trcPinEdit.getText().toString().trim()) || PreferenceStore.textLength(profile.trcPinEdit) != 6) {
            AppUtils.showSnackbar(profile.getActivity(), "Security Pin should be 6 digit number!");
        } else if (PreferenceStore.textEquals(profile.trcAddressEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Wallet address can not be empty!");
        } else {
            profile.trcChangeButton.setText("loading ...");
            Context context = profile.getContext();
            String userId = profile.session.getUserId();
            String walletAddress = profile.trcAddressEdit.getText().toString();
            String pin = profile.trcPinEdit.getText().toString();
            final TrcWalletChangeCallback callback = new TrcWalletChangeCallback(profile);

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "preference", Context.MODE_PRIVATE);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("req_type", "profile_trc20");
                jsonObj.put("id", userId);
                jsonObj.put("address", walletAddress);
                jsonObj.put("pin", pin);
                jsonObj.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request<JSONObject> settingsReq = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), jsonObj, new WalletChangeResponseListener(callback), new WalletChangeErrorListener(callback));

            settingsReq.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    1,
                    1.0F));
            ApiClient.requestQueue(context).add(settingsReq);
        }
    }
    
    /**
     * Security pin change with req_type profile_pin: the newSecurityPinEdit text is sent as pass.
     * Only emptiness is checked, with no 6-digit rule, and PinChangeCallback restores the button
     * and clears the field on success.
     */
    public static void changePassword(final ProfileEditFragment profile) {
        if (PreferenceStore.textEquals(profile.newSecurityPinEdit, "")) {
            AppUtils.showSnackbar(profile.getActivity(), "Password can not be empty!");
        } else {
            // The button text is set before the request is built; PinChangeCallback sets it back
            // to Change.
            profile.passwordChangeButton.setText("loading ...");
             Context context = profile.getContext();
             String userId = profile.session.getUserId();
             String password = profile.newSecurityPinEdit.getText().toString();
             final PinChangeCallback callback = new PinChangeCallback(profile);

             SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "preference", Context.MODE_PRIVATE);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("req_type", "profile_pin");
                jsonObj.put("id", userId);
                jsonObj.put("pass", password);
                jsonObj.put("token", sharedPreferences.getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request<JSONObject> settingsReq = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), jsonObj, new PinChangeResponseListener(callback), new PinChangeErrorListener(callback));

            settingsReq.setRetryPolicy(new DefaultRetryPolicy(
                    80000,
                    1,
                    1.0F));
            ApiClient.requestQueue(context).add(settingsReq);
        }
    }

    /**
     * Requests a new token through ApiClient and gives ProfileActionCallback the fragment and the
     * action name, such as "change_pin" from PinChangeCallback.
     */
    public static void refreshToken(final ProfileEditFragment profile, final String action) {
        ApiClient.refreshToken(profile.getContext(), new ProfileActionCallback(profile, action));
    }
}
