/*
 * Turns the server's JSON reply to a forgot-username request into one onResult call on the
 * handler, which must also implement ForgotUsernameResultCallback for the cast to succeed. An "ok"
 * of true gives a fixed success message with code "0". Otherwise the first two parsed "result"
 * entries become the code and message, and a JSONException falls back to code "1".
 */
package app.api;

import app.client.api.auth.callback.ForgotUsernameResultCallback;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthResponseListener implements Response.Listener<JSONObject> {
    public final ForgotUsernameListener callback;

    public AuthResponseListener(ForgotUsernameListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respJObj) {
        try {
            String message = null;
            String code = "0";
            boolean result = false;
            // Any casing of "true" counts as success; every other value takes the failure path.
            if (respJObj.getString("ok").equalsIgnoreCase("true")) {
                result = true;
                message = "Your ID send to your email.";
            }
            else {
                ArrayList<String> msgList = (ArrayList<String>) AppUtils.parseResultMessages(
                        respJObj.getJSONArray("result")
                );
                code = msgList.get(0);
                message = msgList.get(1);
            }
            ((ForgotUsernameResultCallback) this.callback).onResult(result, message, code);
        } catch (JSONException jex) {
            jex.printStackTrace();
            ((ForgotUsernameResultCallback) this.callback).onResult(false, "unknown error! code: 1", "1");
        }
    }
}
