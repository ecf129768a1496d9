package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the introducer check: success passes the introducer's "id", its display "name" and
 * "agreement" ("1" when a position may be chosen) with code "0".
 */
public final class IntroducerCheckResponseListener implements Response.Listener<JSONObject> {

    public final IntroducerCheckListener view;

    public IntroducerCheckResponseListener(IntroducerCheckListener view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // "true" in any case succeeds; a missing key reports code "1".
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                view.onResult(true, null, "0", jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("agreement"));
            } else {
                // Index 0 is the code, index 1 the message.
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                view.onResult(false, strings.get(1), strings.get(0), null, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onResult(false, "unknown error! code: 1", "1", null, null, null);
        }
    }
}
