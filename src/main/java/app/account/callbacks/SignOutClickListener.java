package app.account.callbacks;

import android.view.View;

/**
 * Holds only the host; the steps live in ProfilePlanFragment.sendPaymentInfo.
 */
public class SignOutClickListener  implements View.OnClickListener {

    public final ProfilePlanFragment host;

    public SignOutClickListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onClick(View view) {
        ProfilePlanFragment.sendPaymentInfo(host);
    }
}
