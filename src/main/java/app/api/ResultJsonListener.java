/*
 * Reduces a JSON reply to a success flag, message and code for ResultCallback: a case-insensitive
 * "true" in "ok" succeeds with code "0", other values pass on the server's code and message, and a
 * missing field yields code "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultJsonListener implements Response.Listener<JSONObject> {

    public final ResultCallback callback;

    public ResultJsonListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject JsonResponse) {

        try {
            if (JsonResponse.getString("ok").equalsIgnoreCase("true")) {
                this.callback.onResult(true, null, "0");
            } else {
                // the result array holds the error code first and its message second
                final ArrayList<String> errorMessages =
                        (ArrayList<String>) AppUtils.parseResultMessages(JsonResponse.getJSONArray("result"));
                this.callback.onResult(false, errorMessages.get(1), errorMessages.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Code "1" separates a malformed reply from a connection failure, which
            // ResultErrorHandler reports as "0".
            this.callback.onResult(false, "unknown error! code: 1", "1");
        }
    }
}
