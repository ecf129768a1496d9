package app.api;

/**
 * Result of asking for an email activation code (profile_mail).
 */
public interface ActivationCodeListener {
    void onActivationCodeResult(boolean success, String message, String code);
}
