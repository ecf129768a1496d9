package app.api;

import app.account.callbacks.EmailChangeCallback;

/**
 * The error argument is never read; every failure is reported as a connection problem with code
 * "0".
 */
public final class ServerErrorHandler implements b.a.b.q.a_2 {

    public final EmptyActionListener callback;

    public ServerErrorHandler(EmptyActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.a.b.u error) {
        ((EmailChangeCallback) this.callback).onEmailChangeResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
