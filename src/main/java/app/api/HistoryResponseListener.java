/*
 * Parses a page of withdrawal history from the server's JSON reply and hands it to a
 * WithdrawalPageCallback in one call, along with the wallet address, minimum amount and page
 * count. On success it builds a HistoryEntry per row, with fixed labels in title1 to title5 and
 * the row's fields in value1 to value5. On failure it passes the parsed code and message with null
 * data, and a JSONException sends code "1" with null data.
 */
package app.api;

import app.attach.model.HistoryEntry;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryResponseListener implements Response.Listener<JSONObject> {
    public final WithdrawalPageCallback callback;

    public HistoryResponseListener(WithdrawalPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject respJObj) {
        try {
            // These defaults are what the failure branch passes on for the wallet, minimum, page
            // count and list: null, null, 0 and null.
            String message = null;
            String code = "0";
            boolean result = false;
            String walletAddress = null;
            String minimumRepay = null;
            int numberOfPages = 0;
            List<HistoryEntry> results = null;
            if (respJObj.getString("ok").equalsIgnoreCase("true")) {
                result = true;
                walletAddress = respJObj.getString("wallet");
                minimumRepay = respJObj.getString("minimum");
                numberOfPages = Integer.parseInt(respJObj.getString("page_count"));
                int resultCount = Integer.parseInt(respJObj.getString("result_count"));
                JSONArray resultTable = respJObj.getJSONArray("result_table");
                results = new ArrayList<HistoryEntry>();
                // The loop trusts result_count rather than the array length. With result_count 5
                // and only 3 rows, index 3 throws JSONException and the whole page falls back to
                // code "1"; a smaller count leaves the extra rows unread.
                for (int idx = 0; idx < resultCount; ++idx) {
                    JSONObject resultJson = resultTable.getJSONObject(idx);
                    HistoryEntry item = new HistoryEntry();
                    item.icon = "\uf022";
                    item.title = "Withdrawal";
                    item.title1 = "Request Date";
                    item.title2 = "Request Amount";
                    item.title3 = "Payment Type";
                    item.title4 = "Status";
                    item.title5 = "Transaction ID";
                    item.value1 = AppUtils.formatDateTime(resultJson.getString("date"));
                    item.value2 = resultJson.getString("amount");
                    item.value3 = resultJson.getString("type");
                    item.value4 = resultJson.getString("status");
                    item.value5 = resultJson.getString("payment");
                    results.add(item);
                }
            }
            else {
                // Expects at least two parsed entries, with the code first and the message second.
                ArrayList<String> msgList = (ArrayList<String>) AppUtils.parseResultMessages(
                        respJObj.getJSONArray("result")
                );
                code = msgList.get(0);
                message = msgList.get(1);
            }
            this.callback.onWithdrawalPage(
                result,
                message,
                code,
                walletAddress,
                minimumRepay,
                numberOfPages,
                results
            );
        } catch (JSONException jex) {
            jex.printStackTrace();
            this.callback.onWithdrawalPage(false,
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
