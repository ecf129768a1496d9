package app.api;

/**
 * Receives the reply to the activate-left request.
 */
public interface ActivationListener {
    void onActivationResult(boolean isSuccessful, String msg, String code);
}
