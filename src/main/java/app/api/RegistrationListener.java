package app.api;

/**
 * Receives the reply RegistrationResponseListener and RegistrationErrorListener parse.
 */
public interface RegistrationListener {
    void onResult(boolean result, String message, String msgCode);
}
