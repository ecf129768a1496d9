/*
 * Reads a JSON reply and tells a SaveListener whether the save succeeded. On failure the code and
 * description come from the "result" array, or the code is "1" when the reply can't be read.
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveResponseListener implements Response.Listener<JSONObject> {
    public final SaveListener listener;

    public SaveResponseListener(SaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("ok");
            if (status.equalsIgnoreCase("true")) {
                // Success carries no message, only a null description and code "0".
                listener.onSaveResult(true, null, "0");
                return;
            }
            JSONArray messages = jsonObject.getJSONArray("result");
            ArrayList<String> result = (ArrayList<String>) AppUtils.parseResultMessages(messages);
            String description = result.get(1);
            String statusCode = result.get(0);
            listener.onSaveResult(false, description, statusCode);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onSaveResult(false, "unknown error! code: 1", "1");
        }
    }
}
