package a.b.k;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import app.api.AppUtils;
import app.api.ConnectionErrorHandler;
import app.api.ItemPageResponseListener;
import app.api.MessagesCallback;
import app.api.PagedErrorListener;
import app.api.ResultListener;
import app.api.TokenResponseListener;
import app.api.WalletHistoryCallback;
import app.api.WalletHistoryErrorListener;
import app.api.WalletHistoryListener;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import b.a.b.f;
import b.a.b.l;
import b.a.b.o;
import b.a.b.q;
import b.a.b.w.g;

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

        /** One page of the user's profit history, with the wallet and the total profit. */
        public static void R(Context context, String id, String page, String perPage, WalletHistoryCallback callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("id", id).put("page", page).put("per_page", perPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "profit", body, new WalletHistoryListener(callback), new WalletHistoryErrorListener(callback));
        }

        /** One page of the app store; flag "1" lists only the items the user has added. */
        public static void fetchAppStore(Context context, String id, String flag, String page, String perPage, MessagesCallback callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("id", id).put("flag", flag).put("page", page).put("per_page", perPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "store", body, new ItemPageResponseListener(callback), new PagedErrorListener(callback));
        }
    }
}
