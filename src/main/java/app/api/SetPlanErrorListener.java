package app.api;

import app.account.callbacks.SetPlanCallback;
import b.a.b.q.a_2;
import b.a.b.u;

public final class SetPlanErrorListener implements a_2 {

    public final UserMarker view;

    public SetPlanErrorListener(UserMarker view) {
        this.view = view;
    }

    /**
     * view must also implement SetPlanCallback; every error reports code "0" with a fixed message.
     */
    @Override
    public void a(u error) {
        ((SetPlanCallback) view).onSetPlanResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
