package app.account.callbacks;

import android.view.View;

/**
 * Delegates to the static ProfilePlanFragment.submitRegisterCost, so all state stays on the host.
 */
public class IncreaseClickListener implements View.OnClickListener {

    public final ProfilePlanFragment host;

    public IncreaseClickListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        ProfilePlanFragment.submitRegisterCost(host);
    }
}
