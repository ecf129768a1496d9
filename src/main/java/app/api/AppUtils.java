package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.toolbox.ImageRequest;
import com.company.fsb.views.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.DecimalFormat;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

    /** The server's "yyyy-MM-dd HH:mm:ss" shown to the minute; any other text is shown as it came. */
    public static String formatDateTime(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Shows the server's image imgId.imgExt (served at server_url + "image/" + imgId + "." + imgExt) in view. */
    public static void loadImageIntoView(String imgId, String imgExt, Context context, final ImageView view) {
        ImageRequest request = new ImageRequest(getServerConfig("server_url") + "image/" + imgId + "." + imgExt,
                view::setImageBitmap, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null);
        ApiClient.requestQueue(context).add(request);
    }

    /** A JPEG copy of the image in file, at most 1024 px on its longer side; null if file holds no image. */
    public static File compressImage(File file, Context context) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, 1024f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        File compressed = new File(context.getCacheDir(), "compressed.jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return compressed;
    }

    /** The file's bytes as Base64 text, as the server takes attachments. */
    public static String encodeFile(File file) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    public void setupSpinner(String[] items, Spinner spinner, Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * A server time stamp (yyyyMMddHHmmss) in a pattern of date letters: Y year, m month, d day,
     * H hour, i minute, s second (e.g. "Y-m-d"); a stamp that does not parse is returned as it came.
     */
    public static String formatDateWithPattern(String stamp, String pattern) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(stamp);
            String[] fields = {"yyyy", "MM", "dd", "HH", "mm", "ss"};
            StringBuilder out = new StringBuilder();
            for (char letter : pattern.toCharArray()) {
                int field = "YmdHis".indexOf(letter);
                out.append(field < 0 ? String.valueOf(letter) : new SimpleDateFormat(fields[field], Locale.US).format(date));
            }
            return out.toString();
        } catch (ParseException e) {
            return stamp;
        }
    }

    /** True for text that parses as a number above zero. */
    public static boolean isPositiveNumber(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A number with thousands separators, e.g. "1234.5" gives "1,234.5". */
    public static String formatNumberWithCommas(String number) {
        return new DecimalFormat("#,##0.##").format(Double.parseDouble(number));
    }

    /** True when s holds only digits. */
    public static boolean isNonNegativeInteger(String s) {
        return s.matches("\\d+");
    }
}
