package b.a.a.a;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.PreferenceStore;

/**
 * PreferenceStore's helpers under the short names these callers use.
 */
public class a_2 extends PreferenceStore {
    public static void i(SharedPreferences preferences, String key, String value) { put(preferences, key, value); }

    public static void k(Fragment fragment, int colorRes, TextView view) { setTextColorRes(fragment, colorRes, view); }
}
