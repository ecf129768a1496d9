/*
 * Converts a paged list response into ChatMessage objects and hands them, with the page count, to
 * a TicketListListener through one onTicketList call. Each row uses the same field mapping that
 * ChatMessageHandler applies to a single message. Failures pass a page count of 0 and a null list,
 * with either the server's code or "1" for malformed JSON.
 */
package app.api;

import app.attach.model.ChatMessage;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a paged message list response.
 */
public final class MessageListHandler implements Response.Listener<JSONObject> {
    public final TicketListListener callback;

    public MessageListHandler(TicketListListener callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("ok").equalsIgnoreCase("true")) {

                // "page_count" and "result_count" arrive as strings and must hold decimal integers
                // for parseInt.
                int pageCount = Integer.parseInt(response.getString("page_count"));
                int resultCount = Integer.parseInt(response.getString("result_count"));
                JSONArray resultTable = response.getJSONArray("result_table");

                ArrayList<ChatMessage> resultList = new ArrayList<>();
                // The loop trusts "result_count" rather than the table length: a count of 3 with a
                // two-row table makes getJSONObject(2) throw, and the whole call reports code "1";
                // a smaller count drops the remaining rows.
                for (int i = 0; i < resultCount; i++) {
                    JSONObject jsonMessage = resultTable.getJSONObject(i);

                    ChatMessage msg = new ChatMessage();
                    msg.date = AppUtils.formatDateTime(jsonMessage.getString("date"));
                    msg.name = jsonMessage.getString("name");
                    msg.text = jsonMessage.getString("text");
                    msg.seenIcon = jsonMessage.getString("seen").equalsIgnoreCase("1") ? "\uF2B6" : "\uF0E0";
                    msg.attachImgId = jsonMessage.getString("attach_img_id");
                    msg.attachImgExt = jsonMessage.getString("attach_img_ext");
                    msg.headerImgId = jsonMessage.getString("header_img_id");
                    msg.headerImgExt = jsonMessage.getString("header_img_ext");
                    resultList.add(msg);
                }

                // On success the message is null and the code is "0"; a count of 0 yields an empty
                // list, not null.
                callback.onTicketList(true, null, "0", pageCount, resultList);

            } else {
                JSONArray resultArray = response.getJSONArray("result");
                List<String> results = AppUtils.parseResultMessages(resultArray);
                String resultMessage = results.get(1);
                String resultCode = results.get(0);
                callback.onTicketList(false, resultMessage, resultCode, 0, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onTicketList(false, "unknown error! code: 1", "1", 0, null);
        }
    }
}
