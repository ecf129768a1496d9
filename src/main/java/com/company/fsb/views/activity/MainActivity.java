package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.util.PreferenceStore;
import app.attach.model.AppState;
import app.attach.ui.UserTypePagerAdapter;

import com.company.fsb.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts a four-page ViewPager with a bottom bar of four icons, and turns the back key into a
 * press-twice-to-exit gesture. Icon order maps to page positions 0 home, 1 shop, 2 profit and 3
 * profile.
 */
public class MainActivity extends AppCompatActivity {
    public TextView homeIcon, shopIcon, profitIcon, profileIcon;
    /**
     * Holds 0 or 1: set to 1 by the first back press and reset to 0 by ResetBackPressTask about 3
     * seconds later.
     */
    public int backPressCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ViewPager viewPager = findViewById(R.id.main_view_pager);
        UserTypePagerAdapter pagerAdapter = new UserTypePagerAdapter(getSupportFragmentManager(), MainActivity.this);
        viewPager.setAdapter(pagerAdapter);

        homeIcon = findViewById(R.id.home_icon);
        shopIcon = findViewById(R.id.icon_shop);
        profitIcon = findViewById(R.id.profit_icon);
        profileIcon = findViewById(R.id.profile_icon);

        // Each icon tap highlights its own icon in startGradient, turns the other three white,
        // then moves to its page. Keep these indices in step with the position branches in the
        // callback below.
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.startGradient, homeIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, shopIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, profitIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, profileIcon);

                viewPager.setCurrentItem(0);
            }
        });

        shopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, homeIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.startGradient, shopIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, profitIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, profileIcon);

                viewPager.setCurrentItem(1);
            }
        });

        profitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, homeIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, shopIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.startGradient, profitIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, profileIcon);

                viewPager.setCurrentItem(2);
            }
        });

        profileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, homeIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, shopIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, profitIcon);
                PreferenceStore.setTextColorRes(MainActivity.this, R.color.startGradient, profileIcon);

                viewPager.setCurrentItem(3);
            }
        });

        // onPageSelected gets a page position and recolors the icons with the same mapping as the
        // taps. This keeps the colors right when the page changes without a tap. The other two
        // callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Set on every call, for any position, before the position is checked.
                AppState.pageScrolled = true;

                // A position outside 0 to 3 leaves all icon colors as they were.
                if (position == 0) {
                    PreferenceStore.setTextColorRes(MainActivity.this, R.color.startGradient, homeIcon);
                    shopIcon.setTextColor(getResources().getColor(R.color.white));
                    profitIcon.setTextColor(getResources().getColor(R.color.white));
                    profileIcon.setTextColor(getResources().getColor(R.color.white));
                } else if (position == 1) {
                    PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, homeIcon);
                    shopIcon.setTextColor(getResources().getColor(R.color.startGradient));
                    profitIcon.setTextColor(getResources().getColor(R.color.white));
                    profileIcon.setTextColor(getResources().getColor(R.color.white));
                } else if (position == 2) {
                    PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, homeIcon);
                    PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, shopIcon);
                    profitIcon.setTextColor(getResources().getColor(R.color.startGradient));
                    profileIcon.setTextColor(getResources().getColor(R.color.white));
                } else if (position == 3) {
                    PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, homeIcon);
                    PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, shopIcon);
                    PreferenceStore.setTextColorRes(MainActivity.this, R.color.white, profitIcon);
                    profileIcon.setTextColor(getResources().getColor(R.color.startGradient));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // One-shot request to open on the profile page. It is cleared after use so a later
        // creation starts on the default page.
        if (AppState.openProfileTab) {
            viewPager.setCurrentItem(3);
            AppState.openProfileTab = false;
        }
    }

    // Classes //

    public static class BackPressTimerTask extends TimerTask {
        public final MainActivity activity;
        public final Timer timer;

        public BackPressTimerTask(MainActivity activity, Timer timer) {
            this.activity = activity;
            this.timer = timer;
        }

        /**
         * Timer tasks run on the Timer's own thread, so the reset is posted to the UI thread,
         * where backPressCount is read and written.
         */
        @Override
        public void run() {
            activity.runOnUiThread(new ResetBackPressTask(this));
        }
    }

    /**
     * Ends the back-press window. It clears the counter and stops the timer that armed it.
     */
    public static class ResetBackPressTask implements Runnable {
        public final BackPressTimerTask task;

        public ResetBackPressTask(BackPressTimerTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.activity.backPressCount = 0;
            // The timer was scheduled as repeating, so cancel() is what makes the reset happen
            // once and lets the timer thread end.
            task.timer.cancel();
            task.timer.purge();
        }
    }

    // Keyboard Events //

    /**
     * @return Prevents Activity's finish() event. <br>After 2 successive back press, calls Activity's finishAffinity();<br/>which ends all Activities at the stack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // The first press only arms the exit. A second press before the reset runs closes the
            // app.
            if (backPressCount < 1) {
                backPressCount++;
                Toast.makeText(MainActivity.this, "Press back again to exit", Toast.LENGTH_SHORT).show();

                Timer timer = new Timer();
                // The first run comes after 3000 ms. The reset cancels the timer before the next
                // 3000 ms period, so it never runs twice. A new timer is only made while the
                // counter is 0, so at most one is armed.
                timer.schedule(new BackPressTimerTask(MainActivity.this, timer), 3000, 3000);

            } else {
                // Finishes every activity in this task, then ends the process.
                finishAffinity();
                System.exit(0);
            }

            // Both presses are consumed, so the default back handling never finishes this activity
            // on its own.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
