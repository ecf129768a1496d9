/*
 * Shows a countdown of remaining seconds as H:MM:SS on the splash screen, then asks the activity
 * to check login again once the count runs out. SplashCallback creates a one-element array holding
 * the start value and a Timer, and schedules this task on that Timer. Each tick moves to the UI
 * thread, renders the text, decrements the shared count and, at zero, calls checkLogin and cancels
 * the Timer.
 */
package app.auth.callback;

import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    private final SplashActivity activity;
    /**
     * A one-element array lets the count persist between ticks; each tick reads and decrements
     * index 0.
     */
    private final int[] remainingSeconds;
    private final Timer timer;

    public CountdownTask(SplashActivity activity, int[] remainingSeconds, Timer timer) {
        this.activity = activity;
        this.remainingSeconds = remainingSeconds;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Run on UI thread to update TextView
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 3725 seconds gives hours 1, minutes 2 and seconds 5, shown as
                // "1:02:05". Hours are never padded, while minutes and seconds are padded to two
                // digits.
                int totalSeconds = remainingSeconds[0];
                int hours = totalSeconds / 3600;
                int minutes = (totalSeconds % 3600) / 60;
                int seconds = totalSeconds % 60;

                // Update the TextView
                String hr = String.valueOf(hours);

                String min = String.valueOf(minutes);
                if(min.length()<2){
                    min = PreferenceStore.padLeft("0",min);
                }
                String sec = String.valueOf(seconds);
                if(sec.length()<2){
                    sec = PreferenceStore.padLeft("0",sec);
                }

                activity.timerCounterText.setText(hr+":"+min+":"+sec);
                // The value is shown before it is decremented. A start of 1 shows "0:00:01" and
                // ends the countdown on the same tick, so "0:00:00" is never displayed.
                remainingSeconds[0]--;
                if (remainingSeconds[0] <= 0) {
                    activity.checkLogin("panel");
                    // Cancelling and purging stop this Timer from scheduling further ticks.
                    timer.cancel();
                    timer.purge();
                }
            }
        });
    }
}
