package app.api;

/**
 * Marker interface.
 */
public interface AddItemCallback extends ResultCallback {
}
