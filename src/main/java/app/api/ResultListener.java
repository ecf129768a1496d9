/*
 * Declares a four-argument result callback that adds a token. It also nests Parser, a Volley
 * listener that reads only the "ok" flag and reports to the separate three-argument ResultCallback
 * instead.
 */
package app.api;

import com.android.volley.Response;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result callback with the same result, message and code shape, plus a token.
 */
public interface ResultListener {
    public void onResult(boolean result, String message, String code, String token);

    /**
     * Parses an "ok"-only reply for a ResultCallback.
     */
    final class Parser implements Response.Listener<JSONObject> {

        public final ResultCallback view;

        public Parser(ResultCallback view) {
            this.view = view;
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            try {
                boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
                if (ok) {
                    view.onResult(true, null, "0");
                } else {
                    // On failure the parsed entries are swapped into callback order: entry 1 is
                    // the message and entry 0 is the code.
                    ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                    view.onResult(false, strings.get(1), strings.get(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON, such as a missing "ok" key, reports code "1".
                view.onResult(false, "unknown error! code: 1", "1");
            }
        }
    }
}
