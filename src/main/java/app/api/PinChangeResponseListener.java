package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the profile_pin reply through onPinChangeResult: code "0" on success, the server's code
 * on a server error, "1" on a JSON failure.
 */
public final class PinChangeResponseListener implements Response.Listener<JSONObject> {

    public final PinChangeListener target;

    public PinChangeResponseListener(PinChangeListener target) {
        this.target = target;
    }

    @Override
    public void onResponse(JSONObject JsonResponse) {

        try {
            if (JsonResponse.getString("ok").equalsIgnoreCase("true")) {
                target.onPinChangeResult(true, null, "0");
            } else {
                // the result array holds the error code first and its message second
                final ArrayList errorMessages =
                        (ArrayList) AppUtils.parseResultMessages(JsonResponse.getJSONArray("result"));
                target.onPinChangeResult(false, (String) errorMessages.get(1), (String) errorMessages.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            target.onPinChangeResult(false, "unknown error! code: 1", "1");
        }
    }
}
