package app.util;

import android.content.SharedPreferences;
import android.widget.EditText;

/**
 * Small helpers for the "preference" store and for text.
 */
public class PreferenceStore {
    public static void put(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putString(SharedPreferences preferences, String key, String value) { put(preferences, key, value); }

    /** True when the field's trimmed text equals text. */
    public static boolean isEmptyText(EditText field, String text) {
        return field.getText().toString().trim().equals(text);
    }

    public static boolean isEmpty(EditText field, String text) { return isEmptyText(field, text); }

    /** Puts pad before s, e.g. padLeft("0", "5") gives "05". */
    public static String padLeft(String pad, String s) {
        return pad + s;
    }
}
