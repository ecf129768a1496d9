package app.account.callbacks;

import android.view.View;

/**
 * One of three listeners that all delegate to ProfilePlanFragment.sendPaymentInfo.
 */
public class RetryPlanClickListener  implements View.OnClickListener {

    public final ProfilePlanFragment host;

    public RetryPlanClickListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onClick(View view) {
        ProfilePlanFragment.sendPaymentInfo(host);
    }
}
