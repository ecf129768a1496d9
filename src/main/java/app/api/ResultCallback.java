package app.api;

/**
 * Callback reporting a result flag, message and code.
 */
public interface ResultCallback {

    /**
     * The boolean flags success; message and code Strings follow in that order.
     */
    void onResult(boolean success, String message, String code);

}
