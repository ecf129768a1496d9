/*
 * Parses one page of store items from the server's JSON reply and passes them to an
 * ItemPageCallback in one call, along with the maximum and downloaded values and the page count.
 * Each row becomes an AppStoreItem copied field by field, and its cost gets a " USDT" suffix. A
 * false "ok" passes the parsed code and message with null data, and a JSONException sends code
 * "1".
 */
package app.api;

import app.attach.model.AppStoreItem;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemPageResponseListener implements Response.Listener<JSONObject> {
    public final ItemPageCallback callback;

    public ItemPageResponseListener(ItemPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respJObj) {
        try {
            String message = null;
            String code = "0";
            boolean result = false;
            String maximum = null;
            String downloaded = null;
            int numberOfPages = 0;
            List<AppStoreItem> results = null;
            if (respJObj.getString("ok").equalsIgnoreCase("true")) {
                result = true;
                // The maximum and downloaded values are passed through as strings, without
                // parsing.
                maximum = respJObj.getString("maximum");
                downloaded = respJObj.getString("downloaded");
                numberOfPages = Integer.parseInt(respJObj.getString("page_count"));
                int resultCount = Integer.parseInt(respJObj.getString("result_count"));
                JSONArray resultTable = respJObj.getJSONArray("result_table");
                results = new ArrayList<AppStoreItem>();
                // Rows are read up to result_count, not up to the array length, so a count larger
                // than the array ends in the code "1" fallback.
                for (int idx = 0; idx < resultCount; ++idx) {
                    JSONObject itemJson = resultTable.getJSONObject(idx);
                    AppStoreItem item = new AppStoreItem();
                    item.id = itemJson.getString("id");
                    item.title = itemJson.getString("title");
                    // A cost of "12.5" is shown as "12.5 USDT".
                    item.cost = itemJson.getString("cost") + " USDT";
                    item.size = itemJson.getString("size");
                    item.added = itemJson.getString("added");
                    item.imgId = itemJson.getString("img_id");
                    item.imgExt = itemJson.getString("img_ext");
                    results.add(item);
                }
            }
            else {
                // The first parsed entry is the code and the second is the message.
                ArrayList<String> msgList = (ArrayList<String>) AppUtils.parseResultMessages(
                        respJObj.getJSONArray("result")
                );
                code = msgList.get(0);
                message = msgList.get(1);
            }
            this.callback.onItemPage(
                result,
                message,
                code,
                maximum,
                downloaded,
                numberOfPages,
                results
            );
        } catch (JSONException jex) {
            jex.printStackTrace();
            this.callback.onItemPage(false,
                "unknown error! code: 1",
                "1",
                null,
                null,
                0,
                null
            );
        }
    }
}
