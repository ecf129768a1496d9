package app.api;

/**
 * Result of a wallet address change; both wallet callbacks implement it.
 */
public interface WalletChangeListener {
    void onWalletChangeResult(boolean success, String message, String code);
}
