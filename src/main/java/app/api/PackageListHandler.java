/*
 * Builds a list of PlanOption entries from the server's package table and reports it through one
 * CostLoadListener.onCostsLoaded call. Success passes a null message, code "0" and the list. A
 * server-reported failure passes the code and text from "result" with a null list, and a malformed
 * response passes code "1". RegisterFailureHandler reports connection errors to the same callback
 * type.
 */
package app.api;

import app.attach.model.PlanOption;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the package list response and passes it to the register screen.
 */
public final class PackageListHandler implements Response.Listener<JSONObject> {
    public final CostLoadListener callback;

    public PackageListHandler(CostLoadListener callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("ok").equalsIgnoreCase("true")) {

                // Only the first "result_count" rows are read: a count of 5 with four rows makes
                // getJSONObject throw and ends in the code "1" branch, while a count of 0 gives an
                // empty list.
                int resultCount = Integer.parseInt(response.getString("result_count"));
                JSONArray resultTable = response.getJSONArray("result_table");

                ArrayList<PlanOption> resultList = new ArrayList<>();
                for (int i = 0; i < resultCount; i++) {
                    JSONObject jsonItem = resultTable.getJSONObject(i);

                    PlanOption info = new PlanOption();
                    // The item's id, title and cost go into the id, title and cost fields, in
                    // that order.
                    info.id = jsonItem.getString("id");
                    info.title = jsonItem.getString("title");
                    info.cost = jsonItem.getString("cost");

                    resultList.add(info);
                }

                callback.onCostsLoaded(true, null, "0", resultList);

            } else {
                JSONArray resultArray = response.getJSONArray("result");
                List<String> results = AppUtils.parseResultMessages(resultArray);
                String resultMessage = results.get(1);
                String resultCode = results.get(0);
                callback.onCostsLoaded(false, resultMessage, resultCode, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onCostsLoaded(false, "unknown error! code: 1", "1", null);
        }
    }
}
