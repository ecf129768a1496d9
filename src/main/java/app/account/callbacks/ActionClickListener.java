/*
 * Forwards each tap on its view to ProfilePlanFragment.submitRegisterCost for the fragment given
 * at construction.
 */
package app.account.callbacks;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final ProfilePlanFragment fragment;

    public ActionClickListener(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Call into the fragment to perform register
        ProfilePlanFragment.submitRegisterCost(fragment);
    }
}
