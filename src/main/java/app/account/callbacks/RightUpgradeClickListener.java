/*
 * Forwards each click to ProfilePlanFragment.submitRightUpgrade for its fragment and does not use
 * the clicked view.
 */
package app.account.callbacks;

import android.view.View;

public class RightUpgradeClickListener implements View.OnClickListener {
    public final ProfilePlanFragment fragment;

    public RightUpgradeClickListener(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ProfilePlanFragment.submitRightUpgrade(fragment);
    }
}
