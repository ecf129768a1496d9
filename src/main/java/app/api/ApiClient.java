package app.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's request queue and the server requests that several screens share.
 */
public class ApiClient {
    private static RequestQueue queue;
    private static Context queueOwner;

    public static RequestQueue requestQueue(Context context) {
        if (queue == null || queueOwner != context.getApplicationContext()) {
            queueOwner = context.getApplicationContext();
            queue = Volley.newRequestQueue(queueOwner);
        }
        return queue;
    }

    /** Posts req_type, the stored token and the given key/value pairs to the server, retried as every screen does. */
    static void post(Context context, String reqType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String... fields) {
        JSONObject body = new JSONObject();
        try {
            body.put("req_type", reqType);
            body.put("token", context.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("token", ""));
            for (int n = 0; n < fields.length; n += 2) {
                body.put(fields[n], fields[n + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, AppUtils.getServerConfig("server_url"), body, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));
        requestQueue(context).add(request);
    }

    /** Asks the server for a fresh token; the callback gets it as its fourth argument. */
    public static void refreshToken(Context context, ResultListener callback) {
        post(context, "token", new TokenResponseListener(callback), new TokenErrorListener(callback));
    }

    /** Asks the server to mail the registration (id "0": reference is the e-mail) or payment information. */
    public static void requestPaymentMail(Context context, String reference, String id, ResultCallback callback) {
        post(context, "payment_mail", new ResultListener.Parser(callback), new ResultErrorListener(callback), "reference", reference, "id", id);
    }

    /** The signed-in user's dashboard: account fields, binary tables and statistics. */
    public static void fetchDashboard(Context context, String userId, DashboardCallback callback) {
        post(context, "dashboard", new UserInfoHandler(callback), new DashboardErrorListener(callback), "id", userId);
    }

    /** The members a parent brought in ("0" for the user's own); level is the parent's depth. */
    public static void fetchSubList(Context context, String userId, String parentId, String level, SubListListener callback) {
        post(context, "sub_list", new SubListResponseListener(level, callback), new SubListErrorListener(callback), "id", userId, "parent", parentId);
    }

    /** One page of the user's transfers; the callback gets the minimum before the wallet. */
    public static void fetchTransfers(Context context, String userId, String page, String count, TransferPageListener callback) {
        post(context, "transfer_list", new TransferPageJsonListener(callback), new TransferPageErrorListener(callback), "id", userId, "page", page, "count", count);
    }

    /** One page of the user's withdrawals; the callback gets the wallet before the minimum. */
    public static void fetchWithdrawals(Context context, String userId, String page, String count, WithdrawalPageCallback callback) {
        post(context, "withdrawal_list", new HistoryResponseListener(callback), new HistoryErrorListener(callback), "id", userId, "page", page, "count", count);
    }

    /** Asks for one page of the user's support tickets, newest first. */
    public static void fetchTickets(Context context, String userId, String page, String count, TicketListListener callback) {
        post(context, "ticket_list", new MessageListHandler(callback), new TicketListErrorListener(callback), "id", userId, "page", page, "count", count);
    }

    /** Copies a picked image (a content:// or file:// Uri) to a file of the app's own. */
    public static File copyPickedImage(Context context, Uri uri) throws IOException {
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
    public static void fetchProfit(Context context, String id, String page, String perPage, WalletHistoryCallback callback) {
        post(context, "profit", new WalletHistoryListener(callback), new WalletHistoryErrorListener(callback), "id", id, "page", page, "per_page", perPage);
    }

    /** One page of the app store; flag "1" lists only the items the user has added. */
    public static void fetchAppStore(Context context, String id, String flag, String page, String perPage, ItemPageCallback callback) {
        post(context, "store", new ItemPageResponseListener(callback), new ItemPageErrorListener(callback), "id", id, "flag", flag, "page", page, "per_page", perPage);
    }
}
