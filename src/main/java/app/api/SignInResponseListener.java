/*
 * Reads the sign-in reply and calls the SignInListener once with the result, message, code,
 * account id and type. On success the id and type come from the reply while the message and code
 * stay null. On failure the message and code come from the parsed "result" entries, with null id
 * and type, and a JSONException gives code "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInResponseListener implements Response.Listener<JSONObject> {
    public final SignInListener callback;

    public SignInResponseListener(SignInListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respJObj) {
        try {
            String message = null;
            // Unlike the other parsers here, the code starts as null, so a successful sign-in
            // reports a null code rather than "0".
            String code = null;
            boolean result = false;
            String id = null;
            String type = null;
            if (respJObj.getString("ok").equalsIgnoreCase("true")) {
                result = true;
                id = respJObj.getString("id");
                type = respJObj.getString("type");
            }
            else {
                ArrayList<String> msgList = (ArrayList<String>) AppUtils.parseResultMessages(
                        respJObj.getJSONArray("result")
                );
                code = msgList.get(0);
                message = msgList.get(1);
            }
            this.callback.onResponse(result, message, code, id, type);
        } catch (JSONException jex) {
            jex.printStackTrace();
            this.callback.onResponse(false,
                    "unknown error! code: 1",
                    "1",
                    null,
                    null
            );
        }
    }
}
