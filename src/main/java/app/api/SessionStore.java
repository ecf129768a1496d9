package app.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the "preference" store.
 */
public class SessionStore {
    public final SharedPreferences preferences;
    public final SharedPreferences prefs;

    public SessionStore(Context context) {
        preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        prefs = preferences;
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    /** The signed-in user; empty when nobody is signed in. */
    public String getToken() {
        return getUserId();
    }

    /** How the app is opened: 0 directly, 1 sign-in, 2 PIN lock, 3 fingerprint. */
    public int getLoginState() {
        return preferences.getInt("login_type", 0);
    }

    public void setLoginState(int state) {
        preferences.edit().putInt("login_type", state).apply();
    }

    public void setLoginPin(String pin) {
        preferences.edit().putString("login_pin", pin).apply();
    }

    public void setFullName(String name) {
        preferences.edit().putString("user_name", name).apply();
    }
}
