package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply to a transfer request; the three transaction values are null on every failure
 * path.
 */
public final class TransferResponseListener implements Response.Listener<JSONObject> {

    public final SendRequestListener view;

    public TransferResponseListener(SendRequestListener view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                view.onResponse(true, null, "0", jsonObject.getString("transaction_id"), jsonObject.getString("status"), jsonObject.getString("txh_id"));
            } else {
                // Index 0 is the code, index 1 the message.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                view.onResponse(false, strings.get(1), strings.get(0), null, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onResponse(false, "unknown error! code: 1", "1", null, null, null);
        }
    }
}
