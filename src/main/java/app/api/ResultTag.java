package app.api;

/**
 * Marker interface.
 */
public interface ResultTag {
}
