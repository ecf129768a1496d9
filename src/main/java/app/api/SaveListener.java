package app.api;

/**
 * Result of the profile_information request.
 */
public interface SaveListener {
    void onSaveResult(boolean success, String message, String code);
}
