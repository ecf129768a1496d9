package app.api;

/**
 * Receives a transfer request's reply: the result, its message and code, then the transaction's
 * id, status and hash.
 */
public interface SendRequestListener {
    void onResponse(boolean result, String message, String code, String transactionID, String status, String txhId);
}
