package app.api;

/**
 * Result of the profile_information request.
 */
public interface ResultMarker {
    void onSaveResult(boolean success, String message, String code);
}
