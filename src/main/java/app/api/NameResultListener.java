/*
 * Turns a JSON reply into one SendReceiverCallback.onResult call; only the success path reads the
 * "name" field, and it passes a null message with code "0".
 */
package app.api;

import app.client.api.auth.callback.SendReceiverCallback;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * view must also be a SendReceiverCallback; the name argument is null on every failure path.
 */
public final class NameResultListener implements Response.Listener<JSONObject> {

    public final ReceiverNameListener view;

    public NameResultListener(ReceiverNameListener view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // The comparison ignores case, so "TRUE" counts as success; a missing "ok" key throws
            // and reaches the catch below.
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                ((SendReceiverCallback) view).onResult(true, null, "0", jsonObject.getString("name"));
            } else {
                // Index 0 of the parsed "result" list is passed as the code and index 1 as the
                // message.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                ((SendReceiverCallback) view).onResult(false, strings.get(1), strings.get(0), null);
            }
        } catch (JSONException e) {
            // A missing "ok", "name" or "result" field lands here and reports code "1".
            e.printStackTrace();
            ((SendReceiverCallback) view).onResult(false, "unknown error! code: 1", "1", null);
        }
    }
}
