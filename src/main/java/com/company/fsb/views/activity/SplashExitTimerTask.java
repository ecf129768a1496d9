package com.company.fsb.views.activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread and hands the reset to the UI thread, where onKeyDown reads backPressCount.
 */
public class SplashExitTimerTask extends TimerTask {

    public final SplashActivity activity;
    public final Timer timer;

    public SplashExitTimerTask(SplashActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SplashExitResetTask(this));
    }
}
