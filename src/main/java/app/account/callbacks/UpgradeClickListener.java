package app.account.callbacks;

import android.view.View;

/**
 * Passes the fragment to its static submitUpgradeBinary step on click.
 */
public class UpgradeClickListener implements View.OnClickListener {
    public final ProfilePlanFragment owner;

    public UpgradeClickListener(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ProfilePlanFragment.submitUpgradeBinary(owner);
    }
}
