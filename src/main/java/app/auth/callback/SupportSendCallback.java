/*
 * Handles the result of sending a support message. The send button reappears in every case. On
 * success the attachment panel is hidden, the shared AppState.attachment is cleared, the input is
 * emptied and the ticket list is reloaded through loadTickets. Failure routes by error code; token
 * errors use the "send_ticket" tag, which SupportTokenCallback maps to sendTicket.
 */
package app.auth.callback;

import android.content.Intent;
import android.view.View;

import app.api.AppUtils;
import app.api.SupportSendListener;
import app.attach.model.AppState;
import app.attach.model.ChatMessage;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;
import com.company.fsb.views.activity.SupportActivity;

public class SupportSendCallback implements  SupportSendListener{
    private final SupportActivity activity;

    public SupportSendCallback(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean clientsResult, String message, String errorType, ChatMessage chatMessage) {
        // The button is shown before the branch, so the user can send again after any outcome.
        activity.sendButton.setVisibility(View.VISIBLE);
        if (clientsResult) {
            activity.attachmentLayout.setVisibility(View.GONE);
            // AppState.attachment is a static field shared across screens. It is cleared only on
            // success, so a failed send leaves the attachment set.
            AppState.attachment = "";
            // The input text is cleared only here, so it survives a failed send.
            activity.messageInput.setText("");
            AppUtils.showSnackbar(activity, "Your message has been send successfully!");
            activity.loadTickets();
        } else {
            if (errorType.equalsIgnoreCase("1") || errorType.equalsIgnoreCase("0")) {
                AppUtils.showSnackbar(activity, message);
                AppUtils.restartAppDelayed(activity, 4000);
            } else if (errorType.equalsIgnoreCase("0201") || errorType.equalsIgnoreCase("0103")) {
                // "0201" and "0103" clear "user_id" in session preferences before returning the
                // user to SplashActivity.
                PreferenceStore.put(activity.sessionStore.preferences, "user_id", "");
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0104")) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else if (errorType.equalsIgnoreCase("0003") || errorType.equalsIgnoreCase("0004")) {
                SupportActivity.refreshToken(activity, "send_ticket");
            }else {
                AppUtils.showSnackbar(activity, message);
            }
        }
    }
}
