/*
 * Turns the JSON reply of a plan-details request into plain values and lists and hands them to a
 * ProfileListener through onPlanDetails. When "ok" is true it reads the account fields and
 * permission flags, builds four plan option lists, three sub-user lists and the upgrade history,
 * then reports success. Otherwise it reports the server's code and description from the "result"
 * array. A JSONException raised while reading turns into a failure with code "1".
 */
package app.api;

import app.attach.model.PlanOption;
import app.attach.model.HistoryEntry;
import app.attach.model.SubUser;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlanDetailsResponse implements Response.Listener<JSONObject> {
    /**
     * Receives the outcome of each parsed reply and is set once at construction.
     */
    public final ProfileListener listener;

    public PlanDetailsResponse(ProfileListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // A missing key on any getString or getJSONArray call throws JSONException, which
            // jumps to the catch below and reports code "1". equalsIgnoreCase also accepts "True"
            // or "TRUE" as success.
            String status = jsonObject.getString("ok");
            if (status.equalsIgnoreCase("true")) {
                String phone = jsonObject.getString("phone");
                String email = jsonObject.getString("mail");
                String wallet = jsonObject.getString("wallet_erc20");
                String walletTrc20 = jsonObject.getString("wallet_trc20");
                String introducerName = jsonObject.getString("introducer_name");
                String introducerId = jsonObject.getString("introducer_id");
                String cost = jsonObject.getString("cost");
                String binaryPlan = jsonObject.getString("binary_plan");
                String leftPlan = jsonObject.getString("left_plan");
                String rightPlan = jsonObject.getString("right_plan");
                // The allow_* flags are passed on as raw strings, and this class does not
                // interpret them.
                String normalUpgradable = jsonObject.getString("allow_upgrade_normal");
                String binarySetable = jsonObject.getString("allow_set_binary");
                String binaryUpgradable = jsonObject.getString("allow_upgrade_binary");
                String leftSetable = jsonObject.getString("allow_set_left");
                String rightSetable = jsonObject.getString("allow_set_right");
                String leftUpgradable = jsonObject.getString("allow_upgrade_left");
                String rightUpgradable = jsonObject.getString("allow_upgrade_right");

                // All lists are created before parsing, so each is filled before the listener
                // runs. An empty JSON array leaves its list empty rather than null.
                ArrayList<PlanOption> normalPlanSpin = new ArrayList<>();
                ArrayList<PlanOption> binaryPlanSpin = new ArrayList<>();
                ArrayList<PlanOption> leftPlanSpin = new ArrayList<>();
                ArrayList<PlanOption> rightPlanSpin = new ArrayList<>();
                ArrayList<SubUser> binaryUserList = new ArrayList<>();
                ArrayList<SubUser> leftUserList = new ArrayList<>();
                ArrayList<SubUser> rightUserList = new ArrayList<>();
                ArrayList<HistoryEntry> updateHistory = new ArrayList<>();

                String plan = jsonObject.getString("plan");

                //plan spin
                JSONArray planSpin = jsonObject.getJSONArray("normal_plan_spin");
                for (int i = 0; i < planSpin.length(); i++) {
                    // Each plan keeps its id, title and cost. The three loops below do the same.
                    JSONObject planJson = planSpin.getJSONObject(i);
                    PlanOption transaction = new PlanOption();
                    transaction.id = planJson.getString("id");
                    transaction.title = planJson.getString("title");
                    transaction.cost = planJson.getString("cost");
                    normalPlanSpin.add(transaction);
                }

                //binary plan spin
                JSONArray binaryPlanSpins = jsonObject.getJSONArray("binary_plan_spin");
                for (int i = 0; i < binaryPlanSpins.length(); i++) {
                    JSONObject planJson = binaryPlanSpins.getJSONObject(i);
                    PlanOption transaction = new PlanOption();
                    transaction.id = planJson.getString("id");
                    transaction.title = planJson.getString("title");
                    transaction.cost = planJson.getString("cost");
                    binaryPlanSpin.add(transaction);
                }

                //left plan spin
                JSONArray leftPlanSpins = jsonObject.getJSONArray("left_plan_spin");
                for (int i = 0; i < leftPlanSpins.length(); i++) {
                    JSONObject planJson = leftPlanSpins.getJSONObject(i);
                    PlanOption transaction = new PlanOption();
                    transaction.id = planJson.getString("id");
                    transaction.title = planJson.getString("title");
                    transaction.cost = planJson.getString("cost");
                    leftPlanSpin.add(transaction);
                }

                //right plan spin
                JSONArray rightPlanSpins = jsonObject.getJSONArray("right_plan_spin");
                for (int i = 0; i < rightPlanSpins.length(); i++) {
                    JSONObject planJson = rightPlanSpins.getJSONObject(i);
                    PlanOption transaction = new PlanOption();
                    transaction.id = planJson.getString("id");
                    transaction.title = planJson.getString("title");
                    transaction.cost = planJson.getString("cost");
                    rightPlanSpin.add(transaction);
                }

                // Each user list keeps only the id and name of an entry, and any other keys in the
                // entry are ignored.
                JSONArray binaryUsers = jsonObject.getJSONArray("binary_user_list");
                for (int i = 0; i < binaryUsers.length(); i++) {
                    JSONObject userJson = binaryUsers.getJSONObject(i);
                    SubUser info = new SubUser();
                    info.setId(userJson.getString("id"));
                    info.setName(userJson.getString("name"));
                    // The hand is fixed per list: "1" here, "3" for left users and "5" for right
                    // users, so entries from the three lists can be told apart.
                    info.setHand("1");
                    binaryUserList.add(info);
                }

                JSONArray LeftUsers = jsonObject.getJSONArray("left_user_list");
                for (int i = 0; i < LeftUsers.length(); i++) {
                    JSONObject userJson = LeftUsers.getJSONObject(i);
                    SubUser info = new SubUser();
                    info.setId(userJson.getString("id"));
                    info.setName(userJson.getString("name"));
                    info.setHand("3");
                    leftUserList.add(info);
                }

                JSONArray rightUsers = jsonObject.getJSONArray("right_user_list");
                for (int i = 0; i < rightUsers.length(); i++) {
                    JSONObject userJson = rightUsers.getJSONObject(i);
                    SubUser info = new SubUser();
                    info.setId(userJson.getString("id"));
                    info.setName(userJson.getString("name"));
                    info.setHand("5");
                    rightUserList.add(info);
                }

                JSONArray historyJsonArray = jsonObject.getJSONArray("update_history_table");
                // The loop bound comes from update_history_count, not from the array length. With
                // a count of 2 and a three-entry table, only the first two entries are read. With
                // a count of 4 and three entries, index 3 makes getJSONObject throw JSONException,
                // and the whole reply is reported as failure code "1". The count must parse as an
                // int, because a NumberFormatException is not caught here.
                int historyCount = Integer.parseInt(jsonObject.getString("update_history_count"));
                for (int i = 0; i < historyCount; i++) {
                    JSONObject history = historyJsonArray.getJSONObject(i);
                    HistoryEntry entry = new HistoryEntry();
                    // The four values pair by number with title1 to title4: the date (formatted by
                    // AppUtils.formatDateTime), then reason, amount and detail. The title and
                    // label strings are fixed for every entry and are not taken from the reply.
                    entry.value1 = AppUtils.formatDateTime(history.getString("date"));
                    entry.value2 = history.getString("reason");
                    entry.value3 = history.getString("amount");
                    entry.value4 = history.getString("detail");
                    entry.title = "Upgrade history";
                    entry.icon = "\uf022";
                    entry.title1 = "Date";
                    entry.title2 = "Reason";
                    entry.title3 = "Amount";
                    entry.title4 = "Detail";
                    updateHistory.add(entry);
                }

                // Success passes a null message and code "0". The arguments follow the listener's
                // parameter order, so adding a field means changing this call and both failure
                // calls below.
                listener.onPlanDetails(true,
                        null,
                        "0",
                        phone,
                        email,
                        wallet,
                        walletTrc20,
                        introducerName,
                        introducerId,
                        plan,
                        cost,
                        binaryPlan,
                        leftPlan,
                        rightPlan,
                        normalUpgradable,
                        binarySetable,
                        binaryUpgradable,
                        leftSetable,
                        rightSetable,
                        leftUpgradable,
                        rightUpgradable,
                        normalPlanSpin,
                        binaryPlanSpin,
                        leftPlanSpin,
                        rightPlanSpin,
                        binaryUserList,
                        leftUserList,
                        rightUserList,
                        updateHistory);
                // Returning here stops the failure path below from also running.
                return;
            }
            JSONArray messages = jsonObject.getJSONArray("result");
            // Entry 0 of the parsed list is used as the status code and entry 1 as the
            // description, so the list must hold at least two entries.
            ArrayList<String> result = (ArrayList<String>) AppUtils.parseResultMessages(messages);
            String description = result.get(1);
            String statusCode = result.get(0);
            // On failure every data argument is null, so the listener has to check the flag before
            // using them.
            listener.onPlanDetails(false, description, statusCode, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
            // The fixed code "1" marks a reply that could not be read, as distinct from a code
            // supplied by the server.
            listener.onPlanDetails(false, "unknown error! code: 1", "1", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        }
    }
}
