/*
 * Turns a Volley JSON response into one ChatMessage or into a failure. It reports the outcome
 * through a single SupportSendListener call carrying a success flag, text, code and message
 * object. The server's "ok" field picks the branch, and any missing or mistyped field ends in the
 * catch block with code "1".
 */
package app.api;

import app.attach.model.ChatMessage;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes JSONObject and parse it as Message.
 */
public final class ChatMessageHandler implements Response.Listener<JSONObject> {
    public final SupportSendListener callback;

    public ChatMessageHandler(SupportSendListener callback) {
        this.callback = callback;
    }

    /**
     * Reads one message from the top level of the response, not from a table.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(JSONObject response) {
        try {
            // "ok" is compared case-insensitively, so "TRUE" also counts as success; any other
            // value, such as "false", takes the error branch.
            if (response.getString("ok").equalsIgnoreCase("true")) {
                ChatMessage msg = new ChatMessage();
                msg.date = AppUtils.formatDateTime(response.getString("date"));
                msg.name = response.getString("name");
                msg.text = response.getString("text");
                // A "seen" value of "1" (any case) selects the first icon string; every other
                // value selects the second.
                msg.seenIcon = response.getString("seen").equalsIgnoreCase("1") ? "\uF2B6" : "\uF0E0";
                msg.attachImgId = response.getString("attach_img_id");
                msg.attachImgExt = response.getString("attach_img_ext");
                msg.headerImgId = response.getString("header_img_id");
                msg.headerImgExt = response.getString("header_img_ext");
                callback.onResponse(true, null, "0", msg);

            } else {
                JSONArray resultArray = response.getJSONArray("result");
                List<String> results = AppUtils.parseResultMessages(resultArray);
                // The parsed list is read with the code at index 0 and the text at index 1, so it
                // must hold at least two entries.
                String resultMessage = results.get(1);
                String resultCode = results.get(0);
                callback.onResponse(false, resultMessage, resultCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Code "0" is used both for success and for connection failures in ChatFailureHandler,
            // so callers must check the flag, not the code.
            callback.onResponse(false, "unknown error! code: 1", "1", null);
        }
    }
}
