package app.util;

import android.content.SharedPreferences;
import android.widget.TextView;

/**
 * Small helpers for the "preference" store and for text.
 */
public class PreferenceStore {
    public static void put(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putString(SharedPreferences preferences, String key, String value) { put(preferences, key, value); }

    /** Puts pad before s, e.g. padLeft("0", "5") gives "05". */
    public static String padLeft(String pad, String s) {
        return pad + s;
    }

    /** True when the view's trimmed text equals text. */
    public static boolean textEquals(TextView view, String text) {
        return view.getText().toString().trim().equals(text);
    }

    public static boolean isEmpty(TextView view, String text) { return textEquals(view, text); }

    /** The length of the view's trimmed text. */
    public static int textLength(TextView view) {
        return view.getText().toString().trim().length();
    }
}
