package app.api;

/**
 * Marker interface.
 */
public interface RequestTag {
    void onResponse(boolean result, String message, String code, String id, String type);
}
