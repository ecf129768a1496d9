/*
 * Reports the outcome of a password reset request through one ResultCallback.onResult call
 * carrying a success flag, a message and a code.
 */
package app.api;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the password reset response.
 */
public final class PasswordResetHandler implements Response.Listener<JSONObject> {
    public final ResultCallback callback;

    public PasswordResetHandler(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * On success no server text is read; a fixed
     * confirmation is passed with code "0".
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("ok").equalsIgnoreCase("true")) {

                callback.onResult(true, "New password send to your email.", "0");

            } else {
                // On failure the server's "result" array supplies the code from its first parsed
                // entry and the message from its second; a response missing "ok" or "result" lands
                // in the catch block with code "1".
                JSONArray resultArray = response.getJSONArray("result");
                List<String> results = AppUtils.parseResultMessages(resultArray);
                String resultMessage = results.get(1);
                String resultCode = results.get(0);
                callback.onResult(false, resultMessage, resultCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(false, "unknown error! code: 1", "1");
        }
    }
}
