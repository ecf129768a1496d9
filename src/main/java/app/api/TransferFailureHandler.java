package app.api;

import app.account.callbacks.ActivationResultHandler;

/**
 * Responsible for handling server connection errors.
 */
public final class TransferFailureHandler implements b.a.b.q.a_2 {
    public final ActivationListener callback;

    public TransferFailureHandler(ActivationListener callback) {
        this.callback = callback;
    }

    /**
     * callback must implement ActivationResultHandler. Any network error reports failure with code
     * "0" and the fixed message.
     */
    @Override
    public void a(b.a.b.u error) {
        ((ActivationResultHandler) callback).onActivationResult(false,
                "Can't connect to server! please check your internet connection.",
                "0");
    }
}
