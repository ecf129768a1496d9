package app.api;

import b.a.b.q.a_2;
import b.a.b.u;

/**
 * Error listener of the profile request: every failure reports code "0" with a connection message.
 */
public final class ActivateLeftButtonListener implements a_2 {

    public final ProfileTarget target;

    public ActivateLeftButtonListener(ProfileTarget target) {
        this.target = target;
    }

    @Override
    public void a(u error) {
        target.onPlanDetails(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
