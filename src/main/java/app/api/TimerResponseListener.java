/*
 * Parses the server's timer reply for a SplashListener, delivering the result, message, code,
 * timer value and timer message in one onResponse call. On failure the parsed code and message are
 * sent with null timer fields, and a JSONException sends code "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimerResponseListener implements Response.Listener<JSONObject> {
    public final SplashListener callback;

    public TimerResponseListener(SplashListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respJObj) {
        try {
            String message = null;
            String code = null;
            String timer = null;
            String timerMessage = null;
            boolean result = false;
            if (respJObj.getString("ok").equalsIgnoreCase("true")) {
                result = true;
                timer = respJObj.getString("timer");
                // The reply's "message" key feeds timerMessage, not message, so a successful reply
                // reports a null message and a null code.
                timerMessage = respJObj.getString("message");
            }
            else {
                ArrayList<String> msgList = (ArrayList<String>) AppUtils.parseResultMessages(
                        respJObj.getJSONArray("result")
                );
                code = msgList.get(0);
                message = msgList.get(1);
            }
            this.callback.onResponse(result, message, code, timer, timerMessage);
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
