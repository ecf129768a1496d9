/*
 * Maps a JSON reply to one onSetPlanResult call: "ok" equal to "true" in any case is success, any
 * other value forwards the server's code and message, and a JSONException reports code "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success passes the server's "message" with code "0".
 */
public final class SetPlanResultListener implements Response.Listener<JSONObject> {

    public final SetPlanListener view;

    public SetPlanResultListener(SetPlanListener view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                view.onSetPlanResult(true, jsonObject.getString("message"), "0");
            } else {
                // Index 0 of the parsed "result" list is the code and index 1 the message, in that
                // order.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                view.onSetPlanResult(false, strings.get(1), strings.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onSetPlanResult(false, "unknown error! code: 1", "1");
        }
    }
}
