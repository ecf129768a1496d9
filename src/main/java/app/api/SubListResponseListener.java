/*
 * Parses a JSON list of child records into SubItem rows for the SubListListener, placing each one
 * level below the level given at construction and picking its color from that depth. A reply whose
 * "ok" is "true" in any case yields the rows and their count; otherwise the server's code and
 * message from "result" are forwarded; a JSONException reports code "1" with no rows.
 */
package app.api;

import app.attach.model.SubItem;
import com.android.volley.Response;
import com.company.fsb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds SubItem rows for one level; level must hold decimal digits, since it is parsed
 * again for every record.
 */
public final class SubListResponseListener implements Response.Listener<JSONObject> {

    public final String level;
    public final SubListListener callback;

    public SubListResponseListener(String level, SubListListener callback) {
        this.level = level;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            boolean ok = jsonObject.getString("ok").equalsIgnoreCase("true");
            if (ok) {
                // result_count must be a decimal string; Integer.parseInt throws
                // NumberFormatException otherwise, which the JSONException handler below does not
                // catch.
                int resultCount = Integer.parseInt(jsonObject.getString("result_count"));
                JSONArray jsonArray = jsonObject.getJSONArray("result_table");
                ArrayList<SubItem> recordList = new ArrayList<>();
                // The loop trusts result_count, not the array length: with result_count 3 and a
                // two-entry result_table, getJSONObject(2) throws and the whole reply is reported
                // as code "1"; entries past the count are skipped.
                for (int i = 0; i < resultCount; i++) {
                    JSONObject recordObj = jsonArray.getJSONObject(i);
                    SubItem record = new SubItem();
                    record.id = recordObj.getString("id");
                    // The level is the parent's level plus one, so level "3" gives level "4".
                    record.level = String.valueOf(Integer.parseInt(level) + 1);
                    record.hand = recordObj.getString("hand");
                    record.name = recordObj.getString("name");
                    record.plan = recordObj.getString("plan");
                    record.cost = recordObj.getString("cost");
                    // The raw "date" string is passed through AppUtils.formatDateTime before being
                    // stored.
                    record.date = AppUtils.formatDateTime(recordObj.getString("date"));
                    // Child depths 2 to 10 map to sub1 through sub9; any other depth, such as 1
                    // (parent level "0") or 11 and above, falls to default and gets sub0. For
                    // example level "4" gives depth 5 and R.color.sub4.
                    switch (Integer.parseInt(level) + 1) {
                        default:
                            record.colorRes = R.color.sub0;
                            break;
                        case 2:
                            record.colorRes = R.color.sub1;
                            break;
                        case 3:
                            record.colorRes = R.color.sub2;
                            break;
                        case 4:
                            record.colorRes = R.color.sub3;
                            break;
                        case 5:
                            record.colorRes = R.color.sub4;
                            break;
                        case 6:
                            record.colorRes = R.color.sub5;
                            break;
                        case 7:
                            record.colorRes = R.color.sub6;
                            break;
                        case 8:
                            record.colorRes = R.color.sub7;
                            break;
                        case 9:
                            record.colorRes = R.color.sub8;
                            break;
                        case 10:
                            record.colorRes = R.color.sub9;
                            break;
                    }
                    recordList.add(record);
                }
                // Success passes a null message and result_count as the count, which equals
                // recordList.size() because every index up to it was read.
                callback.onSubList(true, null, "0", resultCount, recordList);
            } else {
                ArrayList<String> strings = (ArrayList<String>) AppUtils.parseResultMessages(jsonObject.getJSONArray("result"));
                // Failures pass a zero count and a null list, so the listener must check the
                // success flag before using the list.
                callback.onSubList(false, strings.get(1), strings.get(0), 0, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onSubList(false, "unknown error! code: 1", "1", 0, null);
        }
    }
}
