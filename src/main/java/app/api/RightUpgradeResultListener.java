/*
 * Reads a JSON reply and reports its outcome through onUpgradeResult. Success carries the server's
 * message with code "0", failure carries the code and description from "result", and a missing key
 * gives code "1".
 */
package app.api;

import app.account.callbacks.RightUpgradeCallback;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RightUpgradeResultListener implements Response.Listener<JSONObject> {
    public final RightUpgradeListener listener;

    /**
     * The listener must also implement RightUpgradeCallback, because each reply path casts it to
     * that type. Any other implementation fails with ClassCastException.
     */
    public RightUpgradeResultListener(RightUpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("ok");
            if (status.equalsIgnoreCase("true")) {
                String message = jsonObject.getString("message");
                ((RightUpgradeCallback) listener).onUpgradeResult(true, message, "0");
                return;
            }
            JSONArray messages = jsonObject.getJSONArray("result");
            ArrayList<String> result = (ArrayList<String>) AppUtils.parseResultMessages(messages);
            String description = result.get(1);
            String statusCode = result.get(0);
            ((RightUpgradeCallback) listener).onUpgradeResult(false, description, statusCode);
        } catch (JSONException e) {
            e.printStackTrace();
            ((RightUpgradeCallback) listener).onUpgradeResult(false, "unknown error! code: 1", "1");
        }
    }
}
