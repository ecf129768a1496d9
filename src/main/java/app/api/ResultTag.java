package app.api;

/**
 * Receives the reply MessageResultListener and MessageErrorListener parse.
 */
public interface ResultTag {
    void onResult(boolean result, String message, String msgCode);
}
