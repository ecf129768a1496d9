package app.api;

import b.a.b.q.b_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultListener implements b_2 {

    public final ResultCallback view;

    public ResultListener(ResultCallback view) {
        this.view = view;
    }

    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // Only "true" in any letter case succeeds; a missing "ok" reports code "1".
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                view.onResult(true, null, "0");
            } else {
                // Index 0 of the parsed list is the code, index 1 the message.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                view.onResult(false, strings.get(1), strings.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onResult(false, "unknown error! code: 1", "1");
        }
    }
}
