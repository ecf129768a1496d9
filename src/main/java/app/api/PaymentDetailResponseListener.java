/*
 * Reduces a JSON reply to one PaymentDetailListener.onResult call: success carries a null message
 * and code "0", a rejection carries the server's code and message, and any JSONException reports
 * code "1" with a fixed message.
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an "ok"-only reply for a PaymentDetailListener.
 */
public final class PaymentDetailResponseListener implements Response.Listener<JSONObject> {

    public final PaymentDetailListener callback;

    public PaymentDetailResponseListener(PaymentDetailListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                callback.onResult(true, null, "0");
            } else {
                // Index 0 of the parsed "result" list becomes the code and index 1 the message.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                callback.onResult(false, strings.get(1), strings.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(false, "unknown error! code: 1", "1");
        }
    }
}
