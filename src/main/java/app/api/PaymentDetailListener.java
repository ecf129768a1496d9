package app.api;

/**
 * Receives the reply PaymentDetailResponseListener and PaymentDetailErrorListener parse.
 */
public interface PaymentDetailListener {
    void onResult(boolean result, String message, String msgCode);
}
