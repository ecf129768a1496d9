/*
 * Acts as the entry screen. On creation it either starts fingerprint unlock, when the launching
 * intent carries from_pin set to true, or runs checkLogin with panel. checkLogin refreshes the
 * token through ApiClient, stores it, and posts a panel_status request whose reply goes to
 * listeners wrapping a SplashCallback. Buttons on the screen open sign-in or registration, toggle
 * the logo with a QR image, or restart the app. The back key uses backPressCount with
 * SplashExitTimerTask and SplashExitResetTask: the first press opens a 3000 ms window, and a
 * second press inside that window exits.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;
import androidx.core.content.res.ResourcesCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.PreferenceStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.api.ResultListener;
import app.api.TimerResponseListener;
import app.api.AppUtils;
import app.api.SessionStore;
import app.auth.callback.SplashCallback;
import app.api.SplashErrorListener;

import com.company.fsb.R;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public LinearLayout signInRegisterLayout,fingerPrintLayout,timerLayout;
    public TextView signInSplashButton,registerSplashButton,usePinText,timerText,fingerPrintIcon,timerCloseButton,qrIcon,qrText,timerCounterText;
    public FingerprintManager.AuthenticationCallback authenticationCallback;
    public FingerprintManager fingerprintManager;
    public ImageView logoImage;
    public SessionStore sessionStore;
    /**
     * Counts back presses in the current exit window, and SplashExitResetTask sets it back to 0 on
     * the UI thread.
     */
    public int backPressCount=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progress_bar);
        signInRegisterLayout = findViewById(R.id.ll_sign_in_register);
        fingerPrintLayout = findViewById(R.id.ll_finger_print);
        timerLayout = findViewById(R.id.ll_timer);
        timerCounterText = findViewById(R.id.timer);
        signInSplashButton = findViewById(R.id.sign_in_splash);
        registerSplashButton = findViewById(R.id.register_splash);
        usePinText = findViewById(R.id.use_pin_tv);
        timerText = findViewById(R.id.timer_txt);
        fingerPrintIcon = findViewById(R.id.finger_print_ic);
        timerCloseButton = findViewById(R.id.timer_close);
        logoImage = findViewById(R.id.logo);
        qrIcon = findViewById(R.id.qr_ic);
        qrText = findViewById(R.id.qr_text);
        qrIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's own text holds the toggle state. While it is the first glyph, the
                // click swaps in the QR drawable and the close glyph; otherwise it puts back the
                // splash logo and the first glyph.
                if (qrIcon.getText().toString().equalsIgnoreCase("\uf029")){
                    qrIcon.setText("\uf00d");
                    qrText.setText("Scan this code whit your phone");
                    logoImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.qrcode,null));
                }else {
                    qrIcon.setText("\uf029");
                    qrText.setText("To share app touch QR icon above");
                    logoImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.logo_splash,null));
                }
            }
        });
        qrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same toggle as the icon listener, so tapping the caption or the icon
                // gives the same result.
                if (qrIcon.getText().toString().equalsIgnoreCase("\uf029")){
                    qrIcon.setText("\uf00d");
                    qrText.setText("Scan this code whit your phone");
                    logoImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.qrcode,null));
                }else {
                    qrIcon.setText("\uf029");
                    qrText.setText("To share app touch QR icon above");
                    logoImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.logo_splash,null));
                }
            }
        });
        timerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts the app with a delay of 0, unlike the 4000 used after a failed token
                // check.
                AppUtils.restartAppDelayed(SplashActivity.this,0);
            }
        });
        signInSplashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this,SignInActivity.class));
                // Finishing here means back on the next screen does not return to this splash.
                finish();
            }
        });
        registerSplashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this,RegisterActivity.class));
                finish();
            }
        });
        sessionStore = new SessionStore(SplashActivity.this);
        Intent intent = getIntent();
        try {
            // A missing from_pin extra gives null, so equalsIgnoreCase throws and the catch falls
            // back to the same panel check as any value other than true.
            String pin = intent.getStringExtra("from_pin");
            if (pin.equalsIgnoreCase("true")){
                startFingerprintAuth();
            }else {
                checkLogin("panel");
            }
        }catch (Exception e){
            checkLogin("panel");
        }
    }

    /**
     * Reruns checkLogin on the given activity with the given action. With any action other than
     * panel, only the token refresh and store take place.
     */
    public static void retryCheck(final SplashActivity splashActivity, final String action) {
        splashActivity.checkLogin(action);
    }

    @Override
    public boolean onKeyDown(int key_code, KeyEvent key_event) {
        if ((key_event.getAction() == KeyEvent.ACTION_DOWN)
                && (key_code == KeyEvent.KEYCODE_BACK)) {
            // On the first press the count becomes 1 and a Timer fires SplashExitTimerTask after
            // 3000 ms, which resets the count on the UI thread and cancels the timer. A second
            // press within about three seconds therefore takes the else branch.
            if (backPressCount<1){
                backPressCount++;
                Toast.makeText(SplashActivity.this,"Press back again to exit",Toast.LENGTH_SHORT).show();
                Timer timer = new Timer();
                timer.schedule(new SplashExitTimerTask(SplashActivity.this,timer),3000,3000);
            }else {
                // finishAffinity closes this task's activities, and System.exit ends the process.
                finishAffinity();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(key_code, key_event);
    }

    public final void checkLogin(final String action) {
        // Obtain a fresh token first; for "panel" the panel status is requested with it
        ApiClient.refreshToken(SplashActivity.this, new ResultListener() {
            @Override
            public void onResult(boolean status, String msg, String resultCode,String token) {
                if (status){
                    // The token is saved for every action, but only panel goes on to a request.
                    PreferenceStore.put(sessionStore.prefs,"token",token);
                    // The action is compared ignoring case, so Panel also matches.
                    if (action.equalsIgnoreCase("panel")){
                        SplashActivity activity = SplashActivity.this;
                        SplashCallback splashCallback = new SplashCallback(activity);
                        JSONObject config = new JSONObject();
                        // The request body reads the token from the preference file, not from the
                        // value just received.
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("preference", MODE_PRIVATE);
                        try {
                            config.put("req_type", "panel_status");
                            config.put("token", sharedPreferences.getString("token", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success goes to TimerResponseListener and errors go to
                        // SplashErrorListener, and both share one SplashCallback.
                        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"),
                                config,
                                new TimerResponseListener(splashCallback),
                                new SplashErrorListener(splashCallback)
                        );
                        // Each attempt may take up to 80000 ms, with Volley's default retries and
                        // backoff.
                        req.setRetryPolicy(new DefaultRetryPolicy(
                                80000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        ApiClient.requestQueue(activity).add(req);
                    }
                }else {
                    // "1" and "0": the message is shown and the app restarts after a 4000 delay.
                    // Any other failure code only shows the message.
                    if (resultCode.equalsIgnoreCase("1")||resultCode.equalsIgnoreCase("0")){
                        AppUtils.showSnackbar(SplashActivity.this,msg);
                        AppUtils.restartAppDelayed(SplashActivity.this,4000);
                    }else {
                        AppUtils.showSnackbar(SplashActivity.this,msg);
                    }
                }
            }
        });
    }
    /**
     * Switches the screen to the fingerprint layout, hiding the progress bar, the timer and the
     * sign-in buttons, and wires the PIN text to AppLockActivity as the alternative.
     */
    public final void startFingerprintAuth(){
        progressBar.setVisibility(View.GONE);
        timerLayout.setVisibility(View.GONE);
        fingerPrintLayout.setVisibility(View.VISIBLE);
        signInRegisterLayout.setVisibility(View.GONE);
        usePinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing keeps this splash out of the back stack behind the lock screen.
                startActivity(new Intent(SplashActivity.this,AppLockActivity.class));
                finish();
            }
        });
        // FingerprintManager exists from API 23 (M) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager =(FingerprintManager)getSystemService(FINGERPRINT_SERVICE);
            authenticationCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Error, failed-match and help callbacks all only turn the icon red, and none
                    // of them leaves this screen.
                    fingerPrintIcon.setTextColor(ResourcesCompat.getColor(getResources(),R.color.red,null));
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    fingerPrintIcon.setTextColor(ResourcesCompat.getColor(getResources(),R.color.red,null));
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    fingerPrintIcon.setTextColor(ResourcesCompat.getColor(getResources(),R.color.red,null));
                    super.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Success recolors the icon, plays the noti sound, opens MainActivity and
                    // finishes this screen. The player releases itself when the sound completes.
                    fingerPrintIcon.setTextColor(ResourcesCompat.getColor(getResources(),R.color.sub0,null));
                    MediaPlayer player = MediaPlayer.create(SplashActivity.this, R.raw.noti);
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    finish();
                    super.onAuthenticationSucceeded(result);
                }
            };
            // Passes no crypto object, no cancellation signal, flags 0 and a null handler, so the
            // callbacks arrive on the main looper.
            fingerprintManager.authenticate(null,null,0,authenticationCallback,null);
        } else {
            // No fingerprint API on this version: fall back to the PIN lock
            startActivity(new Intent(SplashActivity.this,AppLockActivity.class));
            finish();
        }
    }
}
