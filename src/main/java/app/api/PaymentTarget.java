package app.api;

/**
 * Receives the reply DetailResponseHandler and DetailErrorHandler parse.
 */
public interface PaymentTarget {
    void onResult(boolean result, String message, String msgCode, String data, String data2, String agreement);
}
