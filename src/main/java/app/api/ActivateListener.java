package app.api;

/**
 * Receives the reply to the activate-right request.
 */
public interface ActivateListener {
    void onActivateResult(boolean success, String message, String error);
}
