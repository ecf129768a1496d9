package app.account.callbacks;

import android.view.View;

/**
 * Passes the fragment to its static submitRightSet step on click.
 */
public class WithdrawClickListener2 implements View.OnClickListener {
    public final ProfilePlanFragment owner;

    public WithdrawClickListener2(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ProfilePlanFragment.submitRightSet(owner);
    }
}
