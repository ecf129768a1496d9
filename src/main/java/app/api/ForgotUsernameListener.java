/*
 * Declares an empty listener interface with no callback methods.
 */
package app.api;

public interface ForgotUsernameListener {
}
