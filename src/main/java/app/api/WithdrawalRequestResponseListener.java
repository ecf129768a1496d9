/*
 * Parses a withdrawal request reply and reports it through one WithdrawalRequestListener call. On
 * success the date, amount, type, status and payment fields are read, the date passed through
 * AppUtils.formatDateTime; otherwise the server's code and message are forwarded.
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class WithdrawalRequestResponseListener implements Response.Listener<JSONObject> {

    public final WithdrawalRequestListener callback;

    public WithdrawalRequestResponseListener(WithdrawalRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject JsonResponse) {

        try {
            // These defaults let the single call below serve both branches: success keeps the
            // message null and code "0", failure keeps all five details null.
            String msg = null;
            String msgCode = "0";
            String status = null;
            String date = null;
            String amount = null;
            String type = null;
            String payment = null;
            boolean success = false;

            if (JsonResponse.getString("ok").equalsIgnoreCase("true")) {
                success = true;

                date = AppUtils.formatDateTime(JsonResponse.getString("date"));
                amount = JsonResponse.getString("amount");
                type = JsonResponse.getString("type");
                status = JsonResponse.getString("status");
                // If any of these reads throws, values already read are dropped and the catch
                // reports code "1" with every detail null.
                payment = JsonResponse.getString("payment");
            } else {
                // the result array holds the error code first and its message second
                final ArrayList<String> errorMessages =
                        (ArrayList<String>) AppUtils.parseResultMessages(JsonResponse.getJSONArray("result"));
                msg = errorMessages.get(1);
                msgCode = errorMessages.get(0);
            }

            this.callback.onResponse(success, msg, msgCode, date, amount, type, status, payment);
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onResponse(false, "unknown error! code: 1", "1", null, null, null, null, null);
        }
    }
}
