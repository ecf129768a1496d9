package app.api;

/**
 * Receives the reply to the increase-register-cost request.
 */
public interface IncreasePlanListener {
    void onIncreasePlanResult(boolean status, String msg, String code);
}
