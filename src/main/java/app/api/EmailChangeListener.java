package app.api;

/**
 * Result of sending the email activation code (profile_mail_activation).
 */
public interface EmailChangeListener {
    void onEmailChangeResult(boolean success, String message, String code);
}
