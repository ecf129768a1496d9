package app.api;

/**
 * Declares no members; PinChangeErrorListener casts holders to PinChangeCallback.
 */
public interface LoginTarget {
}
