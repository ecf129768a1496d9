package app.api;

/**
 * Receives the reply to the upgrade-binary-plan request.
 */
public interface UpgradePlanListener {
    void onUpgradePlanResult(boolean status, String msg, String code);
}
