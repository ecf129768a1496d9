package app.api;

/**
 * Receives the reply SimpleResultListener and SimpleErrorListener parse.
 */
public interface SimpleTarget {
    void onResult(boolean result, String message, String msgCode);
}
