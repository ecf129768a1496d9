/*
 * Checks the server's reply to an activation-code request and reports it in one
 * onActivationCodeResult call. Success sends a null message and code "0", and a false "ok" sends
 * the code and message parsed from "result". A JSONException, such as one from a missing "ok" key,
 * sends code "1" with a fixed unknown-error message.
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyResponseListener implements Response.Listener<JSONObject> {
    public final ActivationCodeListener callback;

    public VerifyResponseListener(ActivationCodeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respJObj) {
        try {
            String message = null;
            String code = "0";
            boolean result = false;
            if (respJObj.getString("ok").equalsIgnoreCase("true")) {
                result = true;
            }
            else {
                // Needs at least two parsed entries, with the code first and then the message.
                ArrayList<String> msgList = (ArrayList<String>) AppUtils.parseResultMessages(
                        respJObj.getJSONArray("result")
                );
                code = msgList.get(0);
                message = msgList.get(1);
            }
            this.callback.onActivationCodeResult(
                    result, message, code
            );
        } catch (JSONException jex) {
            jex.printStackTrace();
            this.callback.onActivationCodeResult(
                false, "unknown error! code: 1", "1"
            );
        }
    }
}
