/*
 * Click listener that starts the register cost submission of the given ProfilePlanFragment on
 * every click.
 */
package app.account.callbacks;

import android.view.View;

public class PlanClickListener implements View.OnClickListener {
    public final ProfilePlanFragment fragment;
    
    public PlanClickListener(final ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        ProfilePlanFragment.submitRegisterCost(fragment);
    }
}
