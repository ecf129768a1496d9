package app.api;

/**
 * Result callback with the same result, message and code shape, plus an id.
 */
public interface ResultListener {
    public void onResult(boolean result, String message, String code, String id);
}
