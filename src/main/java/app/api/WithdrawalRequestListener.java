package app.api;

/**
 * Receives a withdrawal request's reply.
 */
public interface WithdrawalRequestListener {
    void onResponse(boolean result, String message, String code, String date, String amount, String type, String status, String payment);
}
