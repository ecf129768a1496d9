package app.api;

/**
 * Receives the reply to the increase-register-cost request.
 */
public interface ListMarker {
    void onIncreasePlanResult(boolean status, String msg, String code);
}
