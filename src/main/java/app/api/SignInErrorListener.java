package app.api;

import app.auth.callback.SignInCallback;
import b.a.b.q.a_2;
import b.a.b.u;

public final class SignInErrorListener implements a_2 {

    public final RequestTag view;

    public SignInErrorListener(RequestTag view) {
        this.view = view;
    }

    /**
     * Error details are dropped; the caller gets code "0" and two null values.
     */
    @Override
    public void a(u error) {
        ((SignInCallback) view).onResponse(false, "Can't connect to server! please check your internet connection.", "0", null, null);
    }
}
