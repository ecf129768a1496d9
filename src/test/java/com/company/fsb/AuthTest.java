/*
 * Robolectric tests that drive the sign-in, account-recovery, PIN-lock and splash screens against
 * the server held by the AppTest base class, checking toasts, started activities and the
 * "preference" shared preferences the screens leave behind. Helpers build a screen with setup(),
 * fill its inputs and click its button, then hand it back so the test can assert either the
 * loading state or the result. Answers that arrive later are awaited with waitFor or by idling the
 * main looper. State passes through the preferences file (token, user_id, login_type, login_pin),
 * which is seeded before a screen is built. Effects on the server are read back from server.state,
 * whose mails list records each mail as recipient and body.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.company.fsb.views.activity.AppLockActivity;
import com.company.fsb.views.activity.ForgotPasswordActivity;
import com.company.fsb.views.activity.ForgotUsernameActivity;
import com.company.fsb.views.activity.MainActivity;
import com.company.fsb.views.activity.SignInActivity;
import com.company.fsb.views.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Sign in, account recovery, PIN and fingerprint lock, token renewal (issue 3). */
public class AuthTest extends AppTest {
    /**
     * Runs before every test so that any MediaPlayer a screen creates can accept whatever data
     * source it is given; Robolectric's ShadowMediaPlayer rejects a source that has no MediaInfo
     * registered.
     */
    @Before
    public void playableSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Mode 0 is MODE_PRIVATE; this is the same "preference" file the screens read and write, so
     * values seeded here are what they see.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0);
    }

    /**
     * commit() writes synchronously, so the token is in place before the next screen is built and
     * sends its first request.
     */
    private void token(String token) {
        prefs().edit().putString("token", token).commit();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calling this twice gives the next
     * started screen or null; it returns null when nothing was started.
     */
    private String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Element 1 of a recorded mail is its body and element 0 its recipient; this throws if no mail
     * has been sent.
     */
    private String lastMail() {
        return server.state.mails.get(server.state.mails.size() - 1)[1];
    }

    /**
     * Comparing with text.equals keeps the check false rather than failing while no toast has been
     * shown yet and the latest text is null.
     */
    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Does not wait for the server, so a caller can still see the button's loading text right
     * after the click.
     */
    private SignInActivity signIn(String user, String pass) {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        screen.userNameInput.setText(user);
        screen.passwordInput.setText(pass);
        screen.signInButton.performClick();
        return screen;
    }

    private ForgotUsernameActivity forgotUsername(String mail) {
        ForgotUsernameActivity screen = Robolectric.buildActivity(ForgotUsernameActivity.class).setup().get();
        screen.emailInput.setText(mail);
        screen.requestButton.performClick();
        return screen;
    }

    private ForgotPasswordActivity forgotPassword(String user) {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        screen.userNameInput.setText(user);
        screen.requestButton.performClick();
        return screen;
    }

    /**
     * Looks up each digit's button by its resource name at runtime, so "123" clicks num1, num2 and
     * num3 in that order.
     */
    private AppLockActivity typePin(AppLockActivity screen, String pin) {
        for (char digit : pin.toCharArray()) {
            screen.findViewById(screen.getResources().getIdentifier("num" + digit, "id", screen.getPackageName())).performClick();
        }
        return screen;
    }

    @Test
    public void signInStoresTheSessionAndOpensMain() {
        // A valid token is stored first so that the sign-in request is not sent with an unknown
        // one.
        token(server.state.newToken());
        // The PIN lock is seeded so the test can show that a fresh sign-in resets it: login_type
        // goes back to 0 and the PIN to an empty string.
        prefs().edit().putInt("login_type", 2).putString("login_pin", "123456").commit();
        SignInActivity screen = signIn("FSB000000001", "rootpass");
        // Checked straight after the click and before waiting, while the request is still open.
        assertEquals("Loading...", screen.signInButton.getText().toString());
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), next(screen));
        // The id typed in upper case is stored lower-cased: "FSB000000001" becomes "fsb000000001".
        assertEquals("fsb000000001", prefs().getString("user_id", ""));
        assertEquals("2", prefs().getString("user_type", ""));
        assertEquals(0, prefs().getInt("login_type", -1));
        assertEquals("", prefs().getString("login_pin", null));
    }

    @Test
    public void signInChecksTheFormAndShowsTheServersRefusal() {
        token(server.state.newToken());
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The four rows are a blank name, a name of the wrong length, a name with the wrong
        // leading letters, and a missing password. Each toast is read straight after the click
        // with no wait, so these are refused before any request is sent.
        String[][] cases = {{"  ", "x", "Username not entered!"}, {"fsb0001", "x", "Username you entered is invalid!"},
                {"abc000000001", "x", "Username you entered is invalid!"}, {"fsb000000001", "", "Password not entered!"}};
        for (String[] c : cases) {
            screen.userNameInput.setText(c[0]);
            screen.passwordInput.setText(c[1]);
            screen.signInButton.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The user name left in the field from the last case is the valid "fsb000000001", so this
        // request reaches the server and is refused there.
        screen.passwordInput.setText("wrongpass");
        screen.signInButton.performClick();
        waitForToast("Password you entered is wrong!");
        // After the refusal the button loses its loading text and the screen stays open for
        // another try.
        assertEquals("Sign In", screen.signInButton.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void splashRoutesASignedInUserByLoginType() {
        prefs().edit().putString("user_id", "fsb000000001").commit();
        String[] screens = {MainActivity.class.getName(), SignInActivity.class.getName(), AppLockActivity.class.getName()};
        // The loop index serves as both the stored login_type and the index into screens: 0 opens
        // Main, 1 opens SignIn and 2 opens AppLock.
        for (int type = 0; type < 3; type++) {
            prefs().edit().putInt("login_type", type).commit();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // peekNextStartedActivity leaves the intent queued, so next() can still take it on the
            // following line.
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(screens[type], next(splash));
        }
        // Type 3 starts nothing; the splash shows its fingerprint layout in place of the sign-in
        // and register buttons.
        prefs().edit().putInt("login_type", 3).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.fingerPrintLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.signInRegisterLayout.getVisibility());
    }

    @Test
    public void forgotUsernameMailsTheIdAndCloses() {
        token(server.state.newToken());
        // The trailing space and capitals are there to show that the address is trimmed and
        // lower-cased before it is sent.
        ForgotUsernameActivity screen = forgotUsername("Root@Example.com ");
        waitForToast("Your ID send to your E-mail.");
        assertEquals("root@example.com", server.state.mails.get(0)[0]);
        assertTrue(lastMail().contains("fsb000000001"));
        // Moves the main looper's clock on by four seconds so the delayed close after the toast
        // gets to run.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatSignsIn() {
        token(server.state.newToken());
        ForgotPasswordActivity screen = forgotPassword("fsb000000001");
        waitForToast("New password send to your E-mail.");
        // The new password is taken as the last space-separated word of the mail body.
        String password = lastMail().substring(lastMail().lastIndexOf(' ') + 1);
        assertNotEquals("rootpass", password);
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        // Signing in with the mailed password proves the server stored it, not just sent it.
        SignInActivity signIn = signIn("fsb000000001", password);
        waitFor(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), next(signIn));
    }

    @Test
    public void recoveryFormsCheckTheirInput() {
        token(server.state.newToken());
        forgotUsername("");
        assertEquals("E-mail not entered!", ShadowToast.getTextOfLatestToast());
        // An address without a dot after the @ is refused as invalid, again before any request.
        forgotUsername("root@example");
        assertEquals("E-mail you entered is invalid!", ShadowToast.getTextOfLatestToast());
        ForgotUsernameActivity unknown = forgotUsername("nobody@example.com");
        waitForToast("No user has this E-mail!");
        // When the server refuses, the button returns from its loading text to "Request".
        assertEquals("Request", unknown.requestButton.getText().toString());
        ForgotPasswordActivity empty = forgotPassword("");
        assertEquals("User name not entered!", ShadowToast.getTextOfLatestToast());
        assertEquals("Request", empty.requestButton.getText().toString());
        // No mail at all shows that none of the refused requests sent one.
        assertTrue(server.state.mails.isEmpty());
    }

    @Test
    public void appLockOpensMainOnTheStoredPin() {
        prefs().edit().putString("login_pin", "123456").commit();
        // Five digits of the six-digit PIN appear as five stars and start nothing yet.
        AppLockActivity screen = typePin(Robolectric.buildActivity(AppLockActivity.class).setup().get(), "12345");
        assertEquals("*****", screen.stars.getText().toString());
        // The sixth digit completes a match with the stored PIN.
        typePin(screen, "6");
        assertEquals(MainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appLockClearsWrongPinsClosesOnTheThirdAndOffersTheFinger() {
        prefs().edit().putString("login_pin", "123456").commit();
        // A full wrong PIN clears the stars so the next attempt starts from empty.
        AppLockActivity screen = typePin(Robolectric.buildActivity(AppLockActivity.class).setup().get(), "654321");
        assertEquals("", screen.stars.getText().toString());
        typePin(screen, "111111");
        assertFalse(screen.isFinishing());
        // The third wrong PIN closes the screen, and next() returning null shows that no other
        // screen was opened.
        typePin(screen, "000000");
        assertTrue(screen.isFinishing());
        assertNull(next(screen));
        AppLockActivity cancelled = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        AppLockActivity finger = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        finger.findViewById(R.id.finger).performClick();
        Intent intent = shadowOf(finger).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is the string "true", not a boolean, so getStringExtra is what reads it.
        assertEquals("true", intent.getStringExtra("from_pin"));
        assertTrue(finger.isFinishing());
    }

    @Test
    public void fingerprintUnlocksTurnsRedOnAFailureOrHandsOverToThePin() {
        // The sensor is set as present and enrolled before the splash is built, so the splash sees
        // it from the start.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        Intent fromPin = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("from_pin", "true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, fromPin).setup().get();
        // The from_pin extra makes the fingerprint layout visible at once, whatever login_type
        // holds.
        assertEquals(View.VISIBLE, splash.fingerPrintLayout.getVisibility());
        // A failed scan turns the icon red but leaves the screen open.
        sensor.authenticationFails();
        assertEquals(splash.getColor(R.color.red), splash.fingerPrintIcon.getCurrentTextColor());
        assertFalse(splash.isFinishing());
        // A successful scan puts the icon back to the sub0 colour and opens Main.
        sensor.authenticationSucceeds();
        assertEquals(splash.getColor(R.color.sub0), splash.fingerPrintIcon.getCurrentTextColor());
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        SplashActivity usePin = Robolectric.buildActivity(SplashActivity.class, fromPin).setup().get();
        usePin.usePinText.performClick();
        assertEquals(AppLockActivity.class.getName(), next(usePin));
    }

    @Test
    public void anExpiredOrUnknownTokenIsRenewedAndTheRequestRerun() {
        // A token minted while the lifetime is negative is the one the test treats as expired; the
        // lifetime is reset afterwards so renewed tokens stay valid.
        server.state.tokenLifetime = -1;
        String expired = server.state.newToken();
        server.state.tokenLifetime = 60000;
        token(expired);
        SignInActivity screen = signIn("fsb000000001", "rootpass");
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), next(screen));
        // The stored token changed, so the expired one was swapped for a new one before the
        // sign-in was run again.
        assertNotEquals(expired, prefs().getString("token", ""));
        // A token the server never issued takes the same renewal path, for each recovery screen in
        // turn.
        token("unknown");
        forgotUsername("root@example.com");
        waitForToast("Your ID send to your E-mail.");
        token("unknown");
        forgotPassword("fsb000000001");
        waitForToast("New password send to your E-mail.");
        // Two mails, one per recovery request, show that each request ran again after its token
        // was renewed.
        assertEquals(2, server.state.mails.size());
    }

    @Test
    public void unknownOrBlockedUsersAndLostConnectionsLeaveTheScreen() throws Exception {
        token(server.state.newToken());
        // user_id is seeded before each case so that clearing it to an empty string can be
        // observed.
        prefs().edit().putString("user_id", "fsb000000001").commit();
        SignInActivity unknown = signIn("fsb000000099", "x");
        waitFor(unknown::isFinishing);
        assertEquals(SplashActivity.class.getName(), next(unknown));
        assertEquals("", prefs().getString("user_id", null));
        // Marking the root user blocked on the server makes the password request come back refused
        // for that user.
        server.state.users.get("fsb000000001").put("blocked", true);
        prefs().edit().putString("user_id", "fsb000000001").commit();
        ForgotPasswordActivity blocked = forgotPassword("fsb000000001");
        waitFor(blocked::isFinishing);
        assertEquals(SplashActivity.class.getName(), next(blocked));
        assertEquals("", prefs().getString("user_id", null));
        // Points server_url at port 1 on the loopback address; the test expects this sign-in to
        // end with the connection-failure toast.
        System.setProperty("server_url", "http://127.0.0.1:1/");
        SignInActivity offline = signIn("fsb000000001", "rootpass");
        waitForToast("Can't connect to server! please check your internet connection.");
        // Four seconds of looper time let the delayed hand-over to Splash run after the toast.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(), next(offline));
    }
}
