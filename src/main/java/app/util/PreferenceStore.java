package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Small helpers for the "preference" store and for text.
 */
public class PreferenceStore {
    public static void put(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** True when the field's trimmed text equals text. */
    public static boolean textEquals(EditText field, String text) {
        return field.getText().toString().trim().equals(text);
    }

    /** Puts pad before s, e.g. padLeft("0", "5") gives "05". */
    public static String padLeft(String pad, String s) {
        return pad + s;
    }

    /** Length of the field's trimmed text. */
    public static int textLength(EditText field) {
        return field.getText().toString().trim().length();
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setTextColorRes(Fragment fragment, int colorRes, TextView view) { setTextColorRes(fragment.getContext(), colorRes, view); }

    /** Shows sb followed by a and b in view. */
    public static void setCombinedText(StringBuilder sb, String a, String b, TextView view) {
        view.setText(sb.append(a).append(b).toString());
    }
}
