package app.api;

import app.account.callbacks.IncreasePlanCallback;
import b.a.b.q.a_2;
import b.a.b.u;

public final class IncreasePlanErrorListener implements a_2 {

    public final ListMarker view;

    public IncreasePlanErrorListener(ListMarker view) {
        this.view = view;
    }

    /**
     * view must also implement IncreasePlanCallback; every error reports code "0" with a fixed
     * connection message.
     */
    @Override
    public void a(u error) {
        ((IncreasePlanCallback) view).onIncreasePlanResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
