package app.account.callbacks;

import android.view.View;

/**
 * Click handler that hands the tap to ProfilePlanFragment.submitLeftUpgrade.
 */
public class LeftUpgradeClickListener implements View.OnClickListener {
    /**
     * The ProfilePlanFragment triggering the upgrade.
     */
    public final ProfilePlanFragment owner;

    /**
     * @param owner the ProfilePlanFragment that handles the upgrade logic
     */
    public LeftUpgradeClickListener(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Delegate to fragment logic
        ProfilePlanFragment.submitLeftUpgrade(owner);
    }
}
