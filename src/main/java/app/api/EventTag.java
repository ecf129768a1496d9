package app.api;

/**
 * Marker interface.
 */
public interface EventTag extends ResultCallback {
}
