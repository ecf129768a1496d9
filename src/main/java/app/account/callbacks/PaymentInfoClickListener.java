package app.account.callbacks;

import android.view.View;

/**
 * One of three listeners that all delegate to ProfilePlanFragment.sendPaymentInfo; the "here"
 * links use this one.
 */
public class PaymentInfoClickListener  implements View.OnClickListener {

    public final ProfilePlanFragment host;

    public PaymentInfoClickListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onClick(View view) {
        ProfilePlanFragment.sendPaymentInfo(host);
    }
}
