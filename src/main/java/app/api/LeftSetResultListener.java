/*
 * Reads the server's reply for an ActivationListener and reports it with one onActivationResult
 * call. The three outcomes are success with the server text, a server-reported failure with its
 * own code and text, or code "1" when the JSON lacks an expected field.
 */
package app.api;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a response carrying a single message.
 */
public final class LeftSetResultListener implements Response.Listener<JSONObject> {
    public final ActivationListener callback;

    public LeftSetResultListener(ActivationListener callback) {
        this.callback = callback;
    }

    /**
     * On success the server's "message" text is passed on with code "0".
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("ok").equalsIgnoreCase("true")) {

                String resultMessage = response.getString("message");
                callback.onActivationResult(true, resultMessage, "0");

            } else {
                // "result" is read only when "ok" is not "true"; its first parsed entry becomes
                // the code and its second the message.
                JSONArray resultArray = response.getJSONArray("result");
                List<String> results = AppUtils.parseResultMessages(resultArray);
                String resultMessage = results.get(1);
                String resultCode = results.get(0);
                callback.onActivationResult(false, resultMessage, resultCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onActivationResult(false, "unknown error! code: 1", "1");
        }
    }
}
