/*
 * Covers the splash screen's start-up branches and its controls. A fresh start stores a token and
 * shows the sign-in and register buttons. Other tests cover a maintenance state taken from
 * server.state, with its countdown and close button, the QR toggle, the double-back exit warning,
 * and an unreachable server. Each test builds a new SplashActivity through start(), and
 * maintenance values are set in server.state before building so the splash's first request sees
 * them.
 */
package com.company.fsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.company.fsb.views.activity.RegisterActivity;
import com.company.fsb.views.activity.SignInActivity;
import com.company.fsb.views.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class SplashTest extends AppTest {
    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void newInstallShowsSignInAndRegister() {
        SplashActivity splash = start();
        waitFor(() -> splash.signInRegisterLayout.getVisibility() == View.VISIBLE);
        // A brand-new install ends with a non-empty token saved in the preference file.
        assertTrue(splash.getSharedPreferences("preference", 0).getString("token", "").length() > 0);
        splash.signInSplashButton.performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A fresh splash is built for the register path, so the started-activity check sees only
        // what that splash started.
        SplashActivity again = start();
        waitFor(() -> again.signInRegisterLayout.getVisibility() == View.VISIBLE);
        again.registerSplashButton.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void maintenanceShowsMessageAndCountsDown() {
        // Read as seconds, 3725 is 1 hour, 2 minutes and 5 seconds, so the counter starts at
        // 1:02:05. The prefix still matches at every tick down to 1:02:00, which allows for time
        // passing during the wait.
        server.state.maintenanceTimer = "3725";
        server.state.maintenanceMessage = "Back soon";
        SplashActivity splash = start();
        waitFor(() -> splash.timerLayout.getVisibility() == View.VISIBLE);
        assertEquals("Back soon", splash.timerText.getText().toString());
        waitFor(() -> splash.timerCounterText.getText().toString().startsWith("1:02:0"));
        // A timer of -1 shows the message with the countdown hidden.
        server.state.maintenanceTimer = "-1";
        SplashActivity closed = start();
        waitFor(() -> closed.timerLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.timerCounterText.getVisibility());
        closed.timerCloseButton.performClick();
        // Idling runs the work the close button posted, which starts the splash again.
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(closed).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void qrIconTogglesLogoAndCaption() {
        SplashActivity splash = start();
        // The first tap changes the icon. Tapping the caption changes it back and restores the
        // caption text.
        splash.qrIcon.performClick();
        assertEquals("\uf00d", splash.qrIcon.getText().toString());
        splash.qrText.performClick();
        assertEquals("\uf029", splash.qrIcon.getText().toString());
        assertEquals("To share app touch QR icon above", splash.qrText.getText().toString());
    }

    @Test
    public void backOnceWarnsAndTheWarningExpires() {
        SplashActivity splash = start();
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // backPressCount records the pending press and drops back to zero after a while, which
        // ends the warning.
        assertEquals(1, splash.backPressCount);
        waitFor(() -> splash.backPressCount == 0);
    }

    @Test
    public void unreachableServerShowsMessageAndRestarts() {
        // Set before the splash is built, so its very first request fails.
        System.setProperty("server_url", "http://127.0.0.1:1/");
        SplashActivity splash = start();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't connect to server! please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // No restart happens at once; it appears only after the four-second idle below.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
