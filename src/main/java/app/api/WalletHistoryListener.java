/*
 * Parses a wallet history reply into HistoryEntry rows and hands them, with the wallet and total
 * strings and the entry and page counts, to one WalletHistoryCallback.onResult call. Rejections
 * forward the code and message from "result" with null and zero values; any JSONException reports
 * code "1".
 */
package app.api;

import app.attach.model.HistoryEntry;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WalletHistoryListener implements Response.Listener<JSONObject> {

    public final WalletHistoryCallback callback;

    public WalletHistoryListener(WalletHistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                String wallet = jsonObject.getString("wallet");
                String total = jsonObject.getString("total");
                // Both counts must be decimal strings; Integer.parseInt throws
                // NumberFormatException on anything else, which the JSONException handler does not
                // catch.
                int resultCount = Integer.parseInt(jsonObject.getString("result_count"));
                int numberOfPage = Integer.parseInt(jsonObject.getString("page_count"));
                ArrayList<HistoryEntry> historyList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("result_table");
                // Reads exactly result_count entries: a count larger than result_table throws
                // JSONException and reports code "1", while a smaller one skips the tail.
                for (int i = 0; i < resultCount; i++) {
                    JSONObject tmp = jsonArray.getJSONObject(i);
                    HistoryEntry history = new HistoryEntry();
                    // The icon string and the four labels are fixed for every entry; only the
                    // three value fields come from the record.
                    history.icon = "\uF662";
                    history.title = "Profit";
                    history.title1 = "Date and Time";
                    history.title2 = "Amount";
                    history.title3 = "Detail";
                    history.value1 = AppUtils.formatDateTime(tmp.getString("date"));
                    history.value2 = tmp.getString("amount");
                    // Joins title and text with a colon and newline, so "Bonus" and "Level 2"
                    // become "Bonus:\nLevel 2".
                    history.value3 = tmp.getString("detail_title") + ":\n" + tmp.getString("detail_text");
                    historyList.add(history);
                }
                // numberOfPage is passed through from page_count unchanged; nothing here checks it
                // against resultCount.
                callback.onResult(true, null, "0", wallet, total, resultCount, numberOfPage, historyList);
            } else {
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                // The parsed "result" list gives the code at index 0 and the message at index 1;
                // all data values are null or zero.
                callback.onResult(false, strings.get(1), strings.get(0), null, null, 0, 0, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(false, "unknown error! code: 1", "1", null, null, 0, 0, null);
        }
    }
}
