package app.account.callbacks;

import android.view.View;

/**
 * Passes the fragment to its static submitUpgradeBinary step on click.
 */
public class UpgradeBinaryClickListener implements View.OnClickListener {
    public final ProfilePlanFragment owner;

    public UpgradeBinaryClickListener(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ProfilePlanFragment.submitUpgradeBinary(owner);
    }
}
