package app.api;

import app.client.api.auth.callback.SendReceiverCallback;
import b.a.b.q.a_2;
import b.a.b.u;

public final class NameErrorListener implements a_2 {

    public final ItemMarker view;

    public NameErrorListener(ItemMarker view) {
        this.view = view;
    }

    /**
     * Error details are dropped; the caller gets code "0" and a null name.
     */
    @Override
    public void a(u error) {
        ((SendReceiverCallback) view).onResult(false, "Can't connect to server! please check your internet connection.", "0", null);
    }
}
