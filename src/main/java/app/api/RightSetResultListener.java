/*
 * Reads a JSON reply and passes its outcome to an ActivateListener. Success carries the server's
 * message and code "0", failure carries the code and description from "result", and an unreadable
 * reply gives code "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RightSetResultListener implements Response.Listener<JSONObject> {
    public final ActivateListener listener;

    public RightSetResultListener(ActivateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("ok");
            if (status.equalsIgnoreCase("true")) {
                String message = jsonObject.getString("message");
                listener.onActivateResult(true, message, "0");
                return;
            }
            JSONArray messages = jsonObject.getJSONArray("result");
            // Entry 0 becomes the code and entry 1 the description, so the parsed list needs at
            // least two entries.
            ArrayList<String> result = (ArrayList<String>) AppUtils.parseResultMessages(messages);
            String description = result.get(1);
            String statusCode = result.get(0);
            listener.onActivateResult(false, description, statusCode);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onActivateResult(false, "unknown error! code: 1", "1");
        }
    }
}
