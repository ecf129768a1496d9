package app.account.callbacks;

import android.view.View;

/**
 * Forwards a click to ProfilePlanFragment.submitLeftSet and ignores the clicked view.
 */
public class LeftSetClickListener implements View.OnClickListener {
    public final ProfilePlanFragment fragment;

    public LeftSetClickListener(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ProfilePlanFragment.submitLeftSet(fragment);
    }
}
