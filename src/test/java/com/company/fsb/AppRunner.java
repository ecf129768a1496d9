/*
 * Starts SplashActivity under Robolectric and waits for the start to settle. It then prints the
 * screen's class name, any screen it opens, each visible non-empty text in tree order, and the
 * latest toast. Nothing is asserted; the printout is the result.
 */
package com.company.fsb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.fsb.views.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start (README): SplashActivity against server_url, printing what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start settles once the progress bar hides or another screen opens (at most 10 s).
        for (int i = 0; i < 200 && shadowOf(screen).peekNextStartedActivity() == null
                && screen.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) {
            // Idling drains queued main-thread work so replies can reach the screen; 200 rounds
            // with a 50 ms sleep give the time cap.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // getNextStartedActivity consumes the intent peeked in the loop; null means the splash
        // screen stayed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("== " + screen.getClass().getSimpleName() + (next == null ? "" : " -> opens " + next.getComponent().getShortClassName()));
        print(screen.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("message: " + ShadowToast.getTextOfLatestToast());
    }

    private void print(View view) {
        // A hidden view is skipped together with all its children; INVISIBLE and GONE both count
        // as hidden.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
