package app.account.callbacks;

import android.view.View;

/**
 * Delegates to the static ProfilePlanFragment.submitSetBinary, so all state stays on the host.
 */
public class UpgradeClickListener2 implements View.OnClickListener {

    public final ProfilePlanFragment host;

    public UpgradeClickListener2(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onClick(View view) {
        ProfilePlanFragment.submitSetBinary(host);
    }
}
