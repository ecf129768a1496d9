package app.api;

import b.a.b.q.a_2;
import b.a.b.u;

public final class ResultErrorListener implements a_2 {

    public final ResultCallback view;

    public ResultErrorListener(ResultCallback view) {
        this.view = view;
    }

    @Override
    public void a(u error) {
        // Error details are dropped; the caller always gets code "0" here.
        view.onResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
