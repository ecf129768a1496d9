package app.account.callbacks;

import android.content.Intent;
import android.os.Handler;

import app.api.NoticeCallback;
import app.api.AppUtils;
import app.attach.model.AppState;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SplashActivity;

/**
 * Handles the upgrade-plan response. The button label returns to "Upgrade" before any branch runs.
 */
public class UpgradePlanCallback implements NoticeCallback {
    public final ProfilePlanFragment host;
    public UpgradePlanCallback(ProfilePlanFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onUpgradePlanResult(boolean status, String msg, String code) {
            host.upgradeBinaryButton.setText("Upgrade");
            if(status){
                AppUtils.showSnackbar(host.h(), msg);
                // The message shows at once, and MainActivity replaces this screen 4000 ms later
                // with AppState.planChanged set. new Handler() needs a Looper on the calling
                // thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AppState.planChanged = true;
                        host.P(new Intent(host.h(), MainActivity.class));
                        host.h().finish();
                    }
                }, 4000);
            }
            else if(code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")){
                AppUtils.showSnackbar(host.h(), msg);
                AppUtils.restartAppDelayed(host.h(), 4000L);
            }
            else if(code.equalsIgnoreCase("0201") || code.equalsIgnoreCase("0103")){
                PreferenceStore.put(host.session.prefs, "user_id", "");
                host.P(new Intent(host.h(), SplashActivity.class));
                host.h().finish();
            }
            else if(code.equalsIgnoreCase("0104")){
                host.P(new Intent(host.h(), SplashActivity.class));
                host.h().finish();
            }
            else if(code.equalsIgnoreCase("0003") || code.equalsIgnoreCase("0004")){
                // Codes 0003 and 0004 call fetchPlans with "upgradeBinaryPlan".
                ProfilePlanFragment.fetchPlans(host, "upgradeBinaryPlan");
            }
            else{
                AppUtils.showSnackbar(host.h(), msg);
            }
    }
}
