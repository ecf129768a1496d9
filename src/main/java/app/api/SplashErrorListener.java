package app.api;

import app.auth.callback.SplashCallback;
import b.a.b.q.a_2;
import b.a.b.u;

public final class SplashErrorListener implements a_2 {

    public final PlanMarker view;

    public SplashErrorListener(PlanMarker view) {
        this.view = view;
    }

    /**
     * view must also implement SplashCallback; every error reports code "0" and two null values.
     */
    @Override
    public void a(u error) {
        ((SplashCallback) view).onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null);
    }
}
