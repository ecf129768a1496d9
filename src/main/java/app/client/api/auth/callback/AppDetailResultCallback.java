/*
 * Handles the reply to adding an app from AppDetailActivity. On success the download icon and
 * label change, status becomes "1" and the server message is replaced with a fixed one. On failure
 * the label goes back to "Add" and the code decides the next step: restart the app, send the user
 * to SplashActivity with or without clearing user_id, or start a token refresh. Only the success
 * path and unmatched codes reach the final snackbar.
 */
package app.client.api.auth.callback;

import android.content.Intent;

import app.api.AppUtils;
import app.api.AddItemCallback;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.AppDetailActivity;
import com.company.fsb.views.activity.SplashActivity;

public class AppDetailResultCallback implements AddItemCallback {
    public final AppDetailActivity activity;

    public AppDetailResultCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean result, String message, String msgCode) {
        if (result) {
            activity.downloadIcon.setText("\uf019");
            activity.downloadText.setText("Download");
            activity.status = "1";
            message = "Application has been successfully added to your download list!";
        } else {
            activity.downloadText.setText("Add");
            // msgCode must not be null here. The comparison ignores case, and "1" or "0" restarts
            // the app after 4000 ms.
            if (msgCode.equalsIgnoreCase("1") || msgCode.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000L);
                return;
            }
            else if (msgCode.equalsIgnoreCase("0201") || msgCode.equalsIgnoreCase("0103")) {
                // Clears the stored user_id before opening SplashActivity; code "0104" below opens
                // it without clearing.
                PreferenceStore.put(activity.session.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                return;
            }
            else if (msgCode.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                return;
            }
            else if (msgCode.equalsIgnoreCase("0003") || msgCode.equalsIgnoreCase("0004")) {
                // These codes go to refreshToken with "add", the action AppDetailResultListener
                // repeats via addItem.
                AppDetailActivity.refreshToken(activity,"add");
                return;
            }
        }
        // Reached on success with the fixed text, or on failure with the server's message for any
        // code not matched above.
        AppUtils.showSnackbar(activity, message);
    }
}
