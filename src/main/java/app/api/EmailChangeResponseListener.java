/*
 * Parses the server's JSON reply to the email change request and reports it to the stored
 * EmailChangeListener exactly once. An "ok" of "true" means success; any other value takes the
 * code and message from the "result" array. A missing "ok" key also ends in the catch with code
 * "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailChangeResponseListener implements Response.Listener<JSONObject> {
    public final EmailChangeListener callback;

    public EmailChangeResponseListener(EmailChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respJObj) {
        try {
            String message = null;
            String code = "0";
            boolean result = false;
            // Success reports code "0" with a null message.
            if (respJObj.getString("ok").equalsIgnoreCase("true")) {
                result = true;
            }
            else {
                // Code comes first and message second. A missing "result" array ends in the catch
                // with code "1".
                ArrayList<String> msgList = (ArrayList<String>) AppUtils.parseResultMessages(
                        respJObj.getJSONArray("result")
                );
                // A "result" array with fewer than two entries throws IndexOutOfBoundsException
                // here, which the JSONException catch does not handle.
                code = msgList.get(0);
                message = msgList.get(1);
            }
            this.callback.onEmailChangeResult(result, message, code);
        } catch (JSONException jex) {
            jex.printStackTrace();
            this.callback.onEmailChangeResult(
                false, "unknown error! code: 1", "1"
            );
        }
    }
}
