package app.api;

/**
 * The splash screen's panel status reply: timer and message on success.
 */
public interface SplashListener {
    void onResponse(boolean result, String message, String code, String timer, String timerMessage);
}
