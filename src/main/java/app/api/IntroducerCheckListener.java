package app.api;

/**
 * Receives the reply IntroducerCheckResponseListener and IntroducerCheckErrorListener parse.
 */
public interface IntroducerCheckListener {
    void onResult(boolean result, String message, String msgCode, String id, String name, String agreement);
}
