/*
 * Maps a JSON reply to one onIncreasePlanResult call: an "ok" equal to "true" in any letter case
 * is success, any other value is a server rejection, and a missing or mistyped field ends in code
 * "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success passes the server's "message" with code "0".
 */
public final class IncreasePlanResultListener implements Response.Listener<JSONObject> {

    public final IncreasePlanListener view;

    public IncreasePlanResultListener(IncreasePlanListener view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                view.onIncreasePlanResult(true, jsonObject.getString("message"), "0");
            } else {
                // On rejection the parsed "result" list gives the code at index 0 and the message
                // at index 1, so it needs at least two entries.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                view.onIncreasePlanResult(false, strings.get(1), strings.get(0));
            }
        } catch (JSONException e) {
            // Reached when "ok", "message" or "result" is absent or of the wrong type.
            e.printStackTrace();
            view.onIncreasePlanResult(false, "unknown error! code: 1", "1");
        }
    }
}
