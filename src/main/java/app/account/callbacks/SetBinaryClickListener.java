package app.account.callbacks;

import android.view.View;

/**
 * Delegates to the static ProfilePlanFragment.submitSetBinary, so all state stays on the host.
 */
public class SetBinaryClickListener implements View.OnClickListener {

    public final ProfilePlanFragment host;

    public SetBinaryClickListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onClick(View view) {
        ProfilePlanFragment.submitSetBinary(host);
    }
}
