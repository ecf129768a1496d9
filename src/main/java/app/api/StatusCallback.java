package app.api;

/**
 * Empty interface; the listeners cast it to WalletChangeCallback2 before calling it.
 */
public interface StatusCallback {
}
