/*
 * PIN lock screen that collects six digits from an on-screen keypad and compares them with the
 * "login_pin" value stored in the session preferences. Each digit button appends to enteredPin and
 * calls checkPin, which adds a star to the display. On the sixth digit it either opens
 * MainActivity or counts a failure. The third failed attempt closes the screen, as does cancel.
 * The finger button hands off to SplashActivity with a "from_pin" extra.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.SessionStore;

import com.company.fsb.R;

public class AppLockActivity extends AppCompatActivity {

    /**
     * Counts wrong six-digit entries on this activity instance; checkPin finishes the screen once
     * it reaches 3.
     */
    public int failedAttempts = 0;

    /**
     * Digits typed so far, built by string concatenation and reset to empty after each wrong
     * entry.
     */
    public String enteredPin;

    public SessionStore session;

    /**
     * Shows one star per digit entered, never the digits themselves.
     */
    public TextView stars;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);

        enteredPin = "";

        session = new SessionStore(this);

        stars = findViewById(R.id.stars);

        TextView num0 = findViewById(R.id.num0);
        TextView num1 = findViewById(R.id.num1);
        TextView num2 = findViewById(R.id.num2);
        TextView num3 = findViewById(R.id.num3);
        TextView num4 = findViewById(R.id.num4);
        TextView num5 = findViewById(R.id.num5);
        TextView num6 = findViewById(R.id.num6);
        TextView num7 = findViewById(R.id.num7);
        TextView num8 = findViewById(R.id.num8);
        TextView num9 = findViewById(R.id.num9);
        TextView cancel = findViewById(R.id.cancel);
        TextView finger = findViewById(R.id.finger);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the hand-off with the "from_pin" extra set to "true" and closes the lock
                // screen so it is not left behind.
                Intent intent = new Intent(AppLockActivity.this, SplashActivity.class);
                intent.putExtra("from_pin", "true");
                AppLockActivity.this.startActivity(intent);
                finish();
            }
        });

        num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit buttons differ only in the character they append; each one then calls
                // checkPin to update the stars and possibly verify.
                enteredPin += "0";
                checkPin(AppLockActivity.this);
            }
        });

        num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "1";
                checkPin(AppLockActivity.this);
            }
        });

        num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "2";
                checkPin(AppLockActivity.this);
            }
        });

        num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "3";
                checkPin(AppLockActivity.this);
            }
        });

        num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "4";
                checkPin(AppLockActivity.this);
            }
        });

        num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "5";
                checkPin(AppLockActivity.this);
            }
        });

        num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "6";
                checkPin(AppLockActivity.this);
            }
        });

        num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "7";
                checkPin(AppLockActivity.this);
            }
        });

        num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "8";
                checkPin(AppLockActivity.this);
            }
        });

        num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin += "9";
                checkPin(AppLockActivity.this);
            }
        });

    }

    public static void checkPin(AppLockActivity activity) {

        // Verification waits for exactly six digits; shorter input only adds a star in the else
        // branch.
        if (activity.enteredPin.length() == 6) {
            activity.stars.setText(activity.stars.getText() + "*");
            // Compared case-insensitively against the stored pin; an absent key reads as an empty
            // string, which six digits never equal.
            String pinLocal = activity.session.preferences.getString("login_pin", "");
            String pinEntered = activity.enteredPin;

            if (pinEntered.equalsIgnoreCase(pinLocal)) {
                MediaPlayer player = MediaPlayer.create(activity, R.raw.noti);
                // Releases the player when playback ends, so the sound outlives the finishing
                // activity without holding the player.
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();

                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            } else {
                // Resets stars and digits so the next try starts from zero. E.g. after wrong
                // entries 1 and 2 the count is 2 and the method returns; on the third it is 3, the
                // return is skipped and the activity finishes.
                activity.failedAttempts++;
                activity.stars.setText("");
                activity.enteredPin = "";
                if (activity.failedAttempts < 3) {
                    return;
                }
            }
            // Reached on a correct PIN, after MainActivity starts, and on the third failure.
            activity.finish();
        } else {
            activity.stars.setText(activity.stars.getText() + "*");
        }

    }
}
