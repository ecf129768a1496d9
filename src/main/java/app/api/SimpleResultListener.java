package app.api;

import app.auth.callback.ActivityResultSink;
import b.a.b.q.b_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback must also implement ActivityResultSink, or every reply ends in a failed cast.
 */
public final class SimpleResultListener implements b_2 {

    public final SimpleTarget callback;

    public SimpleResultListener(SimpleTarget callback) {
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // "ok" matches "true" in any letter case; a missing key goes to the code "1" branch.
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                ((ActivityResultSink) callback).onResponse(true, null, "0");
            } else {
                // Index 0 is passed as the code and index 1 as the message.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                ((ActivityResultSink) callback).onResponse(false, strings.get(1), strings.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((ActivityResultSink) callback).onResponse(false, "unknown error! code: 1", "1");
        }
    }
}
