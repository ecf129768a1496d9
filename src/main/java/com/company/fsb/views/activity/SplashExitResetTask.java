/*
 * Runs on the UI thread to end the splash screen's double-back exit window: it sets backPressCount
 * to 0, then cancels and purges the timer that scheduled it.
 */
package com.company.fsb.views.activity;

public class SplashExitResetTask implements Runnable {

    public final SplashExitTimerTask timerTask;

    public SplashExitResetTask(SplashExitTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.backPressCount=0;
        timerTask.timer.cancel();
        timerTask.timer.purge();
    }
}
