/*
 * Translates a wallet change JSON reply into one WalletChangeListener call: a case-insensitive
 * "true" in "ok" succeeds with code "0", other values forward the server's code and message, and a
 * missing field gives code "1".
 */
package app.api;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class WalletChangeResponseListener implements Response.Listener<JSONObject> {

    public final WalletChangeListener callback;

    public WalletChangeResponseListener(WalletChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject JsonResponse) {

        try {
            if (JsonResponse.getString("ok").equalsIgnoreCase("true")) {
                this.callback.onWalletChangeResult(true, null, "0");
            } else {
                // the result array holds the error code first and its message second
                final ArrayList errorMessages =
                        (ArrayList) AppUtils.parseResultMessages(JsonResponse.getJSONArray("result"));
                // The list is raw, so each element is cast to String here; a non-String element
                // would throw ClassCastException, which the JSONException catch does not cover.
                this.callback.onWalletChangeResult(false, (String) errorMessages.get(1), (String) errorMessages.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onWalletChangeResult(false, "unknown error! code: 1", "1");
        }
    }
}
