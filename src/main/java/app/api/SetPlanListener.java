package app.api;

/**
 * Receives the reply to the set-binary-plan request.
 */
public interface SetPlanListener {
    void onSetPlanResult(boolean status, String msg, String code);
}
