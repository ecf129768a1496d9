/*
 * Parses one page of transfer history from a JSON reply into HistoryEntry rows and reports them,
 * with the wallet, minimum and page count, through one TransferPageListener call. Server-reported
 * failures pass on its code and message; a missing or mistyped field becomes code "1" with null
 * data and a page count of 0.
 */
package app.api;

import app.attach.model.HistoryEntry;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like most listeners here, this one calls its callback directly, with no cast.
 */
public final class TransferPageJsonListener implements Response.Listener<JSONObject> {

    public final TransferPageListener callback;

    public TransferPageJsonListener(TransferPageListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject JsonResponse) {

        try {
            if (JsonResponse.getString("ok").equalsIgnoreCase("true")) {
                final String wallet = JsonResponse.getString("wallet");
                final String minimum = JsonResponse.getString("minimum");
                // Both counts are parsed from strings; non-numeric text raises
                // NumberFormatException, which the JSONException catch does not cover.
                final int pageCount = Integer.parseInt(JsonResponse.getString("page_count"));
                final int resultCount = Integer.parseInt(JsonResponse.getString("result_count"));

                JSONArray resultTable = JsonResponse.getJSONArray("result_table");
                ArrayList<HistoryEntry> entries = new ArrayList<>();

                // Iterates by result_count rather than the array's length, so a count above the
                // table size throws JSONException and fails the whole page as code "1".
                for (int j = 0; j < resultCount; j++) {
                    JSONObject entryObject = resultTable.getJSONObject(j);

                    final HistoryEntry entry = new HistoryEntry();
                    // Every row gets the same fixed icon and labels; only the three values come
                    // from the entry.
                    entry.icon = "\uf0ec";
                    entry.title = "Transfer";
                    entry.title1 = "Transfer Date";
                    entry.title2 = "Transfer Amount";
                    entry.title3 = "User";
                    entry.value1 = AppUtils.formatDateTime(entryObject.getString("date"));
                    entry.value2 = entryObject.getString("amount");
                    // Turns each two-character backslash-n sequence into a real newline, so "a\nb"
                    // with a literal backslash shows as two lines.
                    entry.value3 = entryObject.getString("user").replace("\\n", "\n");

                    entries.add(entry);
                }

                this.callback.onTransferPage(true, null, "0", minimum, wallet, pageCount, entries);
            } else {
                // the result array holds the error code first and its message second
                final ArrayList<String> errorMessages =
                        (ArrayList<String>) AppUtils.parseResultMessages(JsonResponse.getJSONArray("result"));
                this.callback.onTransferPage(false, errorMessages.get(1), errorMessages.get(0), null, null, 0, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onTransferPage(false, "unknown error! code: 1", "1", null, null, 0, null);

        }
    }
}
