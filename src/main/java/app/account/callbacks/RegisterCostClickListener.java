package app.account.callbacks;

import android.view.View;

/**
 * Tapping runs ProfilePlanFragment.submitRegisterCost, the same as ActionClickListener.
 */
public class RegisterCostClickListener implements View.OnClickListener {
    public final ProfilePlanFragment owner;

    public RegisterCostClickListener(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Initiate register flow
        ProfilePlanFragment.submitRegisterCost(owner);
    }
}
