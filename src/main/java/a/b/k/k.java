package a.b.k;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.res.ResourcesCompat;

import app.api.AppUtils;
import app.api.ConnectionErrorHandler;
import app.api.MessageListHandler;
import app.api.ServerErrorHandler2;
import app.api.UserListListener;
import app.api.ResultListener;
import app.api.TokenResponseListener;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import b.a.b.f;
import b.a.b.l;
import b.a.b.o;
import b.a.b.q;
import b.a.b.w.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class k {
    /**
     * The app's static helpers: the request queue, resources and the server requests that several
     * screens share.
     */
    public static final class i {
        private static RequestQueue queue;
        private static Context queueOwner;

        public static RequestQueue j0(Context context) {
            if (queue == null || queueOwner != context.getApplicationContext()) {
                queueOwner = context.getApplicationContext();
                queue = Volley.newRequestQueue(queueOwner);
            }
            return queue;
        }

        public static int D(Resources resources, int id, Resources.Theme theme) {
            return ResourcesCompat.getColor(resources, id, theme);
        }

        public static Drawable G(Resources resources, int id, Resources.Theme theme) {
            return ResourcesCompat.getDrawable(resources, id, theme);
        }

        public static String u0(Map<String, String> headers, String defaultCharset) {
            return HttpHeaderParser.parseCharset(headers, defaultCharset);
        }

        public static Cache.Entry t0(l response) {
            return HttpHeaderParser.parseCacheHeaders(response);
        }

        /** Posts body with the stored token and req_type to the server, retried as every screen does. */
        static void post(Context context, String reqType, JSONObject body, q.b_2<JSONObject> listener, q.a_2 errorListener) {
            try {
                body.put("req_type", reqType);
                body.put("token", context.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            o<JSONObject> request = new g(1, AppUtils.getServerConfig("server_url"), body, listener, errorListener);
            request.n = new f(80000, 1, 1.0f);
            j0(context).add(request);
        }

        /** Asks the server for a fresh token; the callback gets it as its fourth argument. */
        public static void Y(Context context, ResultListener callback) {
            post(context, "token", new JSONObject(), new TokenResponseListener(callback), new ConnectionErrorHandler(callback));
        }

        /** Asks for one page of the user's support tickets, newest first. */
        public static void X(Context context, String userId, String page, String count, UserListListener callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("id", userId);
                body.put("page", page);
                body.put("count", count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "ticket_list", body, new MessageListHandler(callback), new ServerErrorHandler2(callback));
        }

        /** Copies a picked image (a content:// or file:// Uri) to a file of the app's own. */
        public static File B(Context context, Uri uri) throws IOException {
            File file = new File(context.getCacheDir(), "picked_image");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        }
    }
}
