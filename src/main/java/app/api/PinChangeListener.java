package app.api;

/**
 * Result of the profile_pin request.
 */
public interface PinChangeListener {
    void onPinChangeResult(boolean success, String message, String code);
}
