/*
 * Receives the sign-in reply; id and type are set only on success.
 */
package app.api;

/**
 * Marker interface.
 */
public interface SignInListener {
    void onResponse(boolean result, String message, String code, String id, String type);
}
