package app.api;

/**
 * Declares no methods; it only marks the types that implement it.
 */
public interface UserMarker {
}
