package app.api;

import app.account.callbacks.UpgradePlanCallback;

/**
 * Responsible for handling server connection errors.
 */
public final class ConnectFailureHandler implements b.a.b.q.a_2 {
    public final NoticeCallback callback;

    public ConnectFailureHandler(NoticeCallback callback) {
        this.callback = callback;
    }

    /**
     * The error detail is ignored, and callback must implement UpgradePlanCallback. Code "0" here
     * still means failure.
     */
    @Override
    public void a(b.a.b.u error) {
        ((UpgradePlanCallback) callback).onUpgradePlanResult(false, "Can't connect to server! please check your internet connection.", "0");
    }
}
