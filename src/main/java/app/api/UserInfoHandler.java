/*
 * Parses the dashboard response into user profile strings and four lists of HistoryEntry rows,
 * then makes one DashboardCallback.onDashboardLoaded call. The lists come from binary total,
 * binary weekly, binary profit and normal statistic tables, read in that order, each with its own
 * count field and each mapped to rows with fixed column titles. Any missing field or out-of-range
 * table index throws JSONException and reports code "1" instead of data. Server-reported failures
 * pass the code and text from "result" and nulls for every data argument.
 */
package app.api;

import app.attach.model.HistoryEntry;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for receiving current user information.
 */
public final class UserInfoHandler implements Response.Listener<JSONObject> {
    public final DashboardCallback callback;

    public UserInfoHandler(DashboardCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onResponse(JSONObject response) {
        try {
            // "ok" is compared case-insensitively; any other value, including "false", takes the
            // failure branch.
            if (response.getString("ok").equalsIgnoreCase("true")) {

                String name = response.getString("name");
                String idNo = response.getString("id");
                final String type = response.getString("type");
                final String have_message = response.getString("have_message");
                String inBalance = response.getString("wallet");
                String affCode = response.getString("invite");
                String left_hand = response.getString("left_hand");
                String right_hand = response.getString("right_hand");
                // Six "0" characters are appended to the raw value before it is formatted with the
                // pattern "Y-m-d"; the weekly start and end dates below get the same treatment.
                String updateDate = AppUtils.formatDateWithPattern(response.getString("binary_update_date") + "000000", "Y-m-d");
                String weeklyStart = AppUtils.formatDateWithPattern(response.getString("binary_weekly_start_date") + "000000", "Y-m-d");
                String weeklyEnd = AppUtils.formatDateWithPattern(response.getString("binary_weekly_end_date") + "000000", "Y-m-d");

                // Each section reads its row count from a string field that must hold a decimal
                // integer. The count, not the table length, bounds the loop, so a count above the
                // table size throws JSONException and a smaller count drops trailing rows.
                int total = Integer.parseInt(response.getString("binary_total_count"));
                JSONArray totalArr = response.getJSONArray("binary_total_table");
                ArrayList<HistoryEntry> totalList = new ArrayList<>();

                for (int i = 0; i < total; i++) {
                    JSONObject listItemRaw = totalArr.getJSONObject(i);
                    HistoryEntry listItem = new HistoryEntry();
                    // Total and weekly rows share the same icon and six column titles and differ
                    // only in the heading "Total" or "Weekly".
                    listItem.icon = "\uf022";
                    listItem.title = "Total";
                    listItem.title1 = "Source";
                    listItem.title2 = "Total Register Cost";
                    listItem.title3 = "Left Register Cost";
                    listItem.title4 = "Left Register Count";
                    listItem.title5 = "Right Register Cost";
                    listItem.title6 = "Right Register Count";
                    listItem.value1 = listItemRaw.getString("source");
                    String leftCost = listItemRaw.getString("left_cost");
                    String rightCost = listItemRaw.getString("right_cost");
                    // Both costs must parse as numbers. The sum goes through
                    // String.valueOf(double), so it always shows a decimal part: "10" and "20.5"
                    // give "30.5 USDT", while "10" and "20" give "30.0 USDT". The left and right
                    // cost columns keep the server's original text.
                    double totalIncome = Double.parseDouble(leftCost) + Double.parseDouble(rightCost);
                    listItem.value2 = String.valueOf(totalIncome) + " USDT";
                    listItem.value3 = listItemRaw.getString("left_cost") + " USDT";
                    listItem.value4 = listItemRaw.getString("left_count");
                    listItem.value5 = listItemRaw.getString("right_cost") + " USDT";
                    listItem.value6 = listItemRaw.getString("right_count");
                    totalList.add(listItem);
                }

                int weekly = Integer.parseInt(response.getString("binary_weekly_count"));
                JSONArray weeklyArr = response.getJSONArray("binary_weekly_table");
                ArrayList<HistoryEntry> weeklyList = new ArrayList<>();

                for (int i = 0; i < weekly; i++) {
                    JSONObject listItemRaw = weeklyArr.getJSONObject(i);
                    HistoryEntry listItem = new HistoryEntry();
                    listItem.icon = "\uf022";
                    listItem.title = "Weekly";
                    listItem.title1 = "Source";
                    listItem.title2 = "Total Register Cost";
                    listItem.title3 = "Left Register Cost";
                    listItem.title4 = "Left Register Count";
                    listItem.title5 = "Right Register Cost";
                    listItem.title6 = "Right Register Count";
                    listItem.value1 = listItemRaw.getString("source");
                    String leftCost = listItemRaw.getString("left_cost");
                    String rightCost = listItemRaw.getString("right_cost");
                    // Same sum and formatting as the total rows, applied to the weekly table.
                    double totalIncome = Double.parseDouble(leftCost) + Double.parseDouble(rightCost);
                    listItem.value2 = String.valueOf(totalIncome) + " USDT";
                    listItem.value3 = listItemRaw.getString("left_cost") + " USDT";
                    listItem.value4 = listItemRaw.getString("left_count");
                    listItem.value5 = listItemRaw.getString("right_cost") + " USDT";
                    listItem.value6 = listItemRaw.getString("right_count");
                    weeklyList.add(listItem);
                }

                int profit = Integer.parseInt(response.getString("binary_profit_count"));
                JSONArray profitArr = response.getJSONArray("binary_profit_table");
                ArrayList<HistoryEntry> profitList = new ArrayList<>();

                // Profit rows fill only three columns; title4 to title6 and value4 to value6
                // stay unset.
                for (int i = 0; i < profit; i++) {
                    JSONObject listItemRaw = profitArr.getJSONObject(i);
                    HistoryEntry listItem = new HistoryEntry();
                    listItem.icon = "\uf662";
                    listItem.title = "Last Profit";
                    listItem.title1 = "Date and Time";
                    listItem.title2 = "Amount";
                    listItem.title3 = "Detail";
                    // Profit dates use formatDateTime, as chat messages do, rather than the padded
                    // pattern call used for the summary dates; the amount keeps the server text
                    // without a " USDT" suffix.
                    listItem.value1 = AppUtils.formatDateTime(listItemRaw.getString("date"));
                    listItem.value2 = listItemRaw.getString("amount");
                    // The Java literal "\\n" is a backslash followed by n, so each such
                    // two-character sequence in "detail" becomes a real line break.
                    listItem.value3 = listItemRaw.getString("detail").replace("\\n", "\n");
                    profitList.add(listItem);
                }

                int statistic = Integer.parseInt(response.getString("normal_statistic_count"));
                JSONArray statisticArr = response.getJSONArray("normal_statistic_table");
                ArrayList<HistoryEntry> staticList = new ArrayList<>();


                for (int i = 0; i < statistic; i++) {
                    JSONObject listItemRaw = statisticArr.getJSONObject(i);
                    HistoryEntry listItem = new HistoryEntry();
                    listItem.title = "Statistic";
                    // Statistic rows use their "level" value as the icon, where the other sections
                    // use fixed icon strings; level also fills the first column, and title6 and
                    // value6 are never set.
                    listItem.icon = listItemRaw.getString("level");
                    listItem.title1 = "Level";
                    listItem.title2 = "User Count";
                    listItem.title3 = "Profit";
                    listItem.title4 = "Today User Count";
                    listItem.title5 = "Today Profit";
                    listItem.value1 = listItemRaw.getString("level");
                    listItem.value2 = listItemRaw.getString("count");
                    listItem.value3 = listItemRaw.getString("profit");
                    listItem.value4 = listItemRaw.getString("today_count");
                    listItem.value5 = listItemRaw.getString("today_profit");
                    staticList.add(listItem);
                }

                // The success call passes null for both message and code, unlike handlers that
                // pass "0". The argument order is have_message before name, then the profile
                // strings, the three dates and the four lists in the order total, weekly, profit,
                // statistic.
                callback.onDashboardLoaded(
                        true,
                        null,
                        null,
                        have_message,
                        name,
                        idNo,
                        type,
                        inBalance,
                        affCode,
                        left_hand,
                        right_hand,
                        updateDate,
                        weeklyStart,
                        weeklyEnd,
                        totalList,
                        weeklyList,
                        profitList,
                        staticList);

            } else {
                // The parsed "result" list supplies the code at index 0 and the text at index 1.
                JSONArray resultArray = response.getJSONArray("result");
                List<String> results = AppUtils.parseResultMessages(resultArray);
                String resultMessage = results.get(1);
                String resultCode = results.get(0);
                callback.onDashboardLoaded(
                        false,
                        resultMessage,
                        resultCode,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null);
            }
        } catch (JSONException e) {
            // A JSONException thrown partway through a table discards the rows already built and
            // reports code "1" with nulls.
            e.printStackTrace();
            callback.onDashboardLoaded(false,
                    "unknown error! code: 1",
                    "1",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
        }
    }
}
