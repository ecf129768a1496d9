package app.api;

import app.account.callbacks.PinChangeCallback;
import b.a.b.q.a_2;
import b.a.b.u;

/**
 * target must also implement PinChangeCallback; every error reports code "0" with a fixed message.
 */
public final class PinChangeErrorListener implements a_2 {

    public final LoginTarget target;

    public PinChangeErrorListener(LoginTarget target) {
        this.target = target;
    }

    @Override
    public void a(u error) {
        ((PinChangeCallback) target).onPinChangeResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
