/*
 * Turns the JSON reply of the token request into an onResult call on the held ResultListener. It
 * handles three cases: success, an error reported by the server, and a JSON parse failure.
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the fresh-token reply; the token is passed as the fourth argument.
 */
public final class TokenResponseListener implements Response.Listener<JSONObject> {
    public final ResultListener callback;

    public TokenResponseListener(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // The match ignores case, so "TRUE" also succeeds. Any other value reads the result
            // array.
            if (jsonObject.getString("ok").equalsIgnoreCase("true")) {
                callback.onResult(true, null, "0", jsonObject.getString("token"));
            } else {
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                // Index 0 of the parsed array is the code and index 1 is the message.
                callback.onResult(false, strings.get(1), strings.get(0), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(false, "unknown error! code: 1", "1", null);
        }
    }
}
