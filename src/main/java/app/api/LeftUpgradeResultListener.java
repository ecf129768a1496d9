package app.api;

import app.account.callbacks.LeftUpgradeCallback;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes JSONObject and reads its message.
 */
public final class LeftUpgradeResultListener implements Response.Listener<JSONObject> {
    public final LeftUpgradeListener callback;

    public LeftUpgradeResultListener(LeftUpgradeListener callback) {
        this.callback = callback;
    }

    /**
     * callback must implement LeftUpgradeCallback, since every path casts to it. Success forwards the
     * server's "message" with code "0". Server errors forward the code and text from "result".
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("ok").equalsIgnoreCase("true")) {

                String resultMessage = response.getString("message");
                ((LeftUpgradeCallback) callback).onUpgradeResult(true, resultMessage, "0");

            } else {
                JSONArray resultArray = response.getJSONArray("result");
                List<String> results = AppUtils.parseResultMessages(resultArray);
                String resultMessage = results.get(1);
                String resultCode = results.get(0);
                ((LeftUpgradeCallback) callback).onUpgradeResult(false, resultMessage, resultCode);
            }
        } catch (JSONException e) {
            // Malformed JSON is reported as code "1".
            e.printStackTrace();
            ((LeftUpgradeCallback) callback).onUpgradeResult(false, "unknown error! code: 1", "1");
        }
    }
}
