package app.util;

import android.content.Context;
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

    public static void putValue(SharedPreferences preferences, String key, String value) { put(preferences, key, value); }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }
}
