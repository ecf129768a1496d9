package app.account.callbacks;

import android.view.View;

/**
 * One of three listeners that all delegate to ProfilePlanFragment.sendPaymentInfo.
 */
public class ReloadPlanClickListener  implements View.OnClickListener {

    public final ProfilePlanFragment host;

    public ReloadPlanClickListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onClick(View view) {
        ProfilePlanFragment.sendPaymentInfo(host);
    }
}
