package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.company.fsb.views.activity.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's shared helpers: settings, reply messages, messages to the user and input checks.
 */
public class AppUtils {
    private static Properties config;

    /** A setting from config.properties shipped with the app; a system property of the same name overrides it. */
    public static String getServerConfig(String key) {
        if (config == null) {
            config = new Properties();
            try (InputStream in = AppUtils.class.getClassLoader().getResourceAsStream("config.properties")) {
                config.load(in);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return System.getProperty(key, config.getProperty(key));
    }

    public static String getConfigValue(String key) { return getServerConfig(key); }

    public static String getProperty(String key) { return getServerConfig(key); }

    public static String getConfig(String key) { return getServerConfig(key); }

    /** The server's "result" array: index 0 is the code, index 1 the message. */
    public static List<String> parseResultMessages(JSONArray result) throws JSONException {
        ArrayList<String> messages = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            messages.add(result.getString(i));
        }
        return messages;
    }

    public static void showSnackbar(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Activity activity, String message) { showSnackbar(activity, message); }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Starts the app again from its splash screen after delay ms. */
    public static void restartAppDelayed(final Activity activity, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finishAffinity();
            }
        }, delay);
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void setupSpinner(String[] items, Spinner spinner, Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** True when s holds only digits. */
    public static boolean isNonNegativeInteger(String s) {
        return s.matches("\\d+");
    }

    /** A server time stamp "yyyy-MM-dd HH:mm:ss" shown without its seconds. */
    public static String formatDateTime(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(date));
        } catch (java.text.ParseException e) {
            return date;
        }
    }
}
