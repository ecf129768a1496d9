package app.api;

import com.company.fsb.views.activity.AppDetailActivity;

/**
 * Ignores the error's contents and always reports a connection failure with code "0" and all
 * detail fields null.
 */
public final class AppDetailErrorHandler implements b.a.b.q.a_2 {

    public final DetailListener callback;

    public AppDetailErrorHandler(DetailListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.a.b.u error) {
        this.callback.onDetailResult(false, "Can't connect to server! please check your internet connection.", "0", null, null, null, null, null, null, null, null, null, null);
    }
}
