package app.api;

/**
 * Result of the profile_pin request; PinChangeErrorListener casts holders to PinChangeCallback.
 */
public interface LoginTarget {
    void onPinChangeResult(boolean success, String message, String code);
}
