package app.api;

import b.a.b.q.a_2;
import b.a.b.u;

public final class DetailErrorHandler implements a_2 {

    public final PaymentTarget view;

    public DetailErrorHandler(PaymentTarget view) {
        this.view = view;
    }

    /**
     * Every error reports code "0" and a fixed message.
     */
    @Override
    public void a(u error) {
        view.onResult(false, "Can't connect to server! please check your internet connection.", "0", null, null, null);
    }
}
