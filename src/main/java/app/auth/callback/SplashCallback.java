/*
 * Decides what the splash screen shows after the startup check. A non-"0" identifier shows a wait
 * screen with type as its text; unless the identifier is "-1", it is parsed as a number of seconds
 * and counted down by CountdownTask on a new Timer. Identifier "0" moves on: an empty stored token
 * shows the sign-in/register panel, and otherwise the stored login state picks the next screen. On
 * failure, token errors retry the check through SplashActivity.retryCheck, and the other codes are
 * routed as in the rest of this package.
 */
package app.auth.callback;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.SplashListener;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.AppLockActivity;
import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SignInActivity;
import com.company.fsb.views.activity.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashCallback implements SplashListener {
    private final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean clientsResult, String message, String errorType, String identifier, String type) {
        if (clientsResult){
            // Any identifier other than "0", including "-1", shows the timer layout and hides the
            // progress, fingerprint and sign-in panels.
            if(!identifier.equalsIgnoreCase("0")){
                activity.progressBar.setVisibility(View.GONE);
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.fingerPrintLayout.setVisibility(View.GONE);
                activity.signInRegisterLayout.setVisibility(View.GONE);
                activity.timerText.setText(type);
                // "-1" keeps the message but hides the countdown text, and no Timer is started.
                if(identifier.equalsIgnoreCase("-1")){
                    activity.timerCounterText.setVisibility(View.GONE);
                }else {
                    // Here the identifier must be a decimal integer. For example, "90" starts a
                    // countdown shown first as "0:01:30".
                    final int[] remainingSeconds = {Integer.parseInt(identifier)};
                    Timer timer = new Timer();
                    // The array and Timer go to CountdownTask, which decrements the count and
                    // cancels this Timer itself when the count reaches zero.
                    TimerTask countdownTask = new CountdownTask(activity, remainingSeconds, timer);
                    // Schedule the task to run every second
                    timer.schedule(countdownTask, 0, 1000);
                }

            }else {
                        // An empty stored token shows the sign-in/register panel and stays on this
                        // screen instead of navigating.
                        if (activity.sessionStore.getToken().equalsIgnoreCase("")){
                            activity.progressBar.setVisibility(View.GONE);
                            activity.timerLayout.setVisibility(View.GONE);
                            activity.fingerPrintLayout.setVisibility(View.GONE);
                            activity.signInRegisterLayout.setVisibility(View.VISIBLE);
                        }else {
                            // The login state picks the next screen: 0 opens MainActivity, 1
                            // SignInActivity, 2 AppLockActivity, and 3 starts fingerprint auth
                            // here. Any other value does nothing.
                            if(activity.sessionStore.getLoginState() == 0){
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                activity.finish();
                            }
                            else if(activity.sessionStore.getLoginState() == 1){
                                activity.startActivity(new Intent(activity, SignInActivity.class));
                                activity.finish();
                            }
                            else if(activity.sessionStore.getLoginState() == 2){
                                activity.startActivity(new Intent(activity, AppLockActivity.class));
                                activity.finish();
                            }
                            else if (activity.sessionStore.getLoginState() == 3){
                                // State 3 stays on this activity and does not finish it.
                                activity.startFingerprintAuth();
                            }
                        }

            }
        }else{
            if(errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            }else if(errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                PreferenceStore.put(activity.sessionStore.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }
            else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            }else if(errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")){
                // Token errors here call retryCheck with "panel" rather than a refreshToken
                // method; "panel" is also the argument CountdownTask passes to checkLogin.
                SplashActivity.retryCheck(activity,"panel");
            }else {
                AppUtils.showSnackbar(activity, message);
            }
        }

    }
}
