package app.api;

/**
 * Result of the profile_pin request; PinChangeErrorListener casts holders to PinChangeCallback.
 */
public interface PinChangeListener {
    void onPinChangeResult(boolean success, String message, String code);
}
