package a.b.k;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.res.ResourcesCompat;

import app.api.AppUtils;
import app.api.ConnectionErrorHandler;
import app.api.ResultCallback;
import app.api.ResultErrorListener;
import app.api.DashboardCallback;
import app.api.DashboardErrorListener;
import app.api.MessageListHandler;
import app.api.ServerErrorHandler2;
import app.api.UserListListener;
import app.api.ItemPageResponseListener;
import app.api.MessagesCallback;
import app.api.PagedErrorListener;
import app.api.ResultListener;
import app.api.SpinListListener;
import app.api.TokenResponseListener;
import app.api.UserInfoHandler;
import app.api.WalletRecordsErrorListener;
import app.api.WalletRecordsListener;
import app.api.HistoryErrorListener;
import app.api.HistoryResponseListener;
import app.api.TransferPageCallback;
import app.api.TransferPageErrorListener;
import app.api.TransferPageJsonListener;
import app.api.TransferPageListener;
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

        /** Asks the server to mail the registration (id "0": reference is the e-mail) or payment information. */
        public static void S(Context context, String reference, String id, ResultCallback callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("reference", reference);
                body.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "payment_mail", body, new ResultListener.Parser(callback), new ResultErrorListener(callback));
        }

        /** The signed-in user's dashboard: account fields, binary tables and statistics. */
        public static void F(Context context, String userId, DashboardCallback callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "dashboard", body, new UserInfoHandler(callback), new DashboardErrorListener(callback));
        }

        /** The members a parent brought in ("0" for the user's own); level is the parent's depth. */
        public static void U(Context context, String userId, String parentId, String level, SpinListListener callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("id", userId);
                body.put("parent", parentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "sub_list", body, new WalletRecordsListener(level, callback), new WalletRecordsErrorListener(callback));
        }

        /** One page of the user's transfers; the callback gets the minimum before the wallet. */
        public static void Z(Context context, String userId, String page, String count, TransferPageListener callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("id", userId);
                body.put("page", page);
                body.put("count", count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "transfer_list", body, new TransferPageJsonListener(callback), new TransferPageErrorListener(callback));
        }

        /** One page of the user's withdrawals; the callback gets the wallet before the minimum. */
        public static void a0(Context context, String userId, String page, String count, TransferPageCallback callback) {
            JSONObject body = new JSONObject();
            try {
                body.put("id", userId);
                body.put("page", page);
                body.put("count", count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            post(context, "withdrawal_list", body, new HistoryResponseListener(callback), new HistoryErrorListener(callback));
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
