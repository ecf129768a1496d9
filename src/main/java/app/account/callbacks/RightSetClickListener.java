/*
 * Forwards each click to the static ProfilePlanFragment.submitRightSet, passing the fragment given
 * at construction.
 */
package app.account.callbacks;

import android.view.View;

public class RightSetClickListener implements View.OnClickListener {
    public final ProfilePlanFragment owner;

    public RightSetClickListener(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ProfilePlanFragment.submitRightSet(owner);
    }
}
