package app.api;

/**
 * Empty interface; the listeners cast it to WithdrawalRequestCallback before calling it.
 */
public interface WalletCallback {
}
