package app.api;

import b.a.b.q.a_2;
import b.a.b.u;

public final class SimpleErrorListener implements a_2 {

    public final SimpleTarget view;

    public SimpleErrorListener(SimpleTarget view) {
        this.view = view;
    }

    /**
     * Every error reports code "0" with a fixed message.
     */
    @Override
    public void a(u error) {
        view.onResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
