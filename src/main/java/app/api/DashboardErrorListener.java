package app.api;

import b.a.b.q.a_2;
import b.a.b.u;

public final class DashboardErrorListener implements a_2 {

    public final DashboardCallback callback;

    public DashboardErrorListener(DashboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(u error) {
        // Connection failures report code "0" with every field and list null.
        callback.onDashboardLoaded(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
