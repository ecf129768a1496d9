package app.api;

/**
 * Declares no methods, so implementing it adds no members.
 */
public interface ReceiverNameListener {
    // no methods
}
