package app.api;

/**
 * Receives the reply to the set-binary-plan request.
 */
public interface UserMarker {
    void onSetPlanResult(boolean status, String msg, String code);
}
