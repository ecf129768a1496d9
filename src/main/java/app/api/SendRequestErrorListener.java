package app.api;

import app.auth.callback.SendRequestCallback;
import b.a.b.q.a_2;
import b.a.b.u;

public final class SendRequestErrorListener implements a_2 {

    public final DataMarker view;

    public SendRequestErrorListener(DataMarker view) {
        this.view = view;
    }

    /**
     * Every error gives one fixed connection message and code "0"; the three trailing values stay
     * null.
     */
    @Override
    public void a(u error) {
        ((SendRequestCallback) view).onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null, null);
    }
}
