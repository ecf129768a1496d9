// Stand-in's home requests: the dashboard (k.i.F) and the downline list (k.i.U), computed from the
// users' introducer tree. A user's "hand" is its placement under its introducer (1 Left, 2 Right,
// 3 Left Of Left, 4 Right Of Left, 5 Left Of Right, 6 Right Of Right), "cost" its register cost,
// "date" its register time (yyyyMMddHHmmss) and "profits" its [{date, amount, detail, level}].
package fsb.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeApi {
    static final String[] HANDS = {"", "Left", "Right", "Left Of Left", "Right Of Left", "Left Of Right", "Right Of Right"};

    static void register(StandInServer server) {
        server.on("dashboard", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            String id = user.getString("id");
            List<JSONObject> invited = invited(state, id);
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Calendar week = Calendar.getInstance();
            week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String weekStart = day.format(week.getTime());
            week.add(Calendar.DAY_OF_MONTH, 6);
            String weekEnd = day.format(week.getTime()), today = day.format(Calendar.getInstance().getTime());
            JSONArray profits = user.optJSONArray("profits") == null ? new JSONArray() : user.getJSONArray("profits");
            JSONArray statistic = new JSONArray();
            List<JSONObject> level = invited;
            for (int n = 1; !level.isEmpty(); n++) {
                double profit = 0, todayProfit = 0;
                for (int i = 0; i < profits.length(); i++) {
                    JSONObject p = profits.getJSONObject(i);
                    if (p.optInt("level") != n) continue;
                    profit += p.getDouble("amount");
                    if (p.getString("date").startsWith(today)) todayProfit += p.getDouble("amount");
                }
                statistic.put(new JSONObject().put("level", String.valueOf(n)).put("count", String.valueOf(level.size()))
                        .put("profit", String.valueOf(profit)).put("today_count", String.valueOf(count(level, today, today)))
                        .put("today_profit", String.valueOf(todayProfit)));
                List<JSONObject> next = new ArrayList<>();
                for (JSONObject u : level) next.addAll(invited(state, u.getString("id")));
                level = next;
            }
            JSONArray profitTable = new JSONArray();
            for (int i = 0; i < profits.length(); i++) {
                JSONObject p = profits.getJSONObject(i);
                profitTable.put(new JSONObject().put("date", p.getString("date")).put("amount", p.getString("amount")).put("detail", p.getString("detail")));
            }
            return StandInServer.ok().put("have_message", user.optString("have_message", "0")).put("name", user.getString("name"))
                    .put("id", id).put("type", user.getString("type")).put("wallet", user.getString("wallet"))
                    .put("invite", String.valueOf(invited.size()))
                    .put("left_hand", hasHand(invited, "1")).put("right_hand", hasHand(invited, "2"))
                    .put("binary_update_date", today).put("binary_weekly_start_date", weekStart).put("binary_weekly_end_date", weekEnd)
                    .put("binary_total_count", "1").put("binary_total_table", new JSONArray().put(binary(state, invited, "00000000", "99999999")))
                    .put("binary_weekly_count", "1").put("binary_weekly_table", new JSONArray().put(binary(state, invited, weekStart, weekEnd)))
                    .put("binary_profit_count", String.valueOf(profitTable.length())).put("binary_profit_table", profitTable)
                    .put("normal_statistic_count", String.valueOf(statistic.length())).put("normal_statistic_table", statistic);
        });
        server.on("sub_list", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            String parent = request.optString("parent");
            JSONArray table = new JSONArray();
            for (JSONObject u : invited(state, parent.equals("0") ? user.getString("id") : parent)) {
                table.put(new JSONObject().put("id", u.getString("id")).put("hand", HANDS[u.optInt("hand")]).put("name", u.getString("name"))
                        .put("plan", u.optString("plan")).put("cost", u.optString("cost", "0")).put("date", u.optString("date")));
            }
            return StandInServer.ok().put("result_count", String.valueOf(table.length())).put("result_table", table);
        });
    }

    /** The users whose introducer is id, in id order. */
    static List<JSONObject> invited(State state, String id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : state.users.values()) if (u.optString("introducer").equalsIgnoreCase(id)) list.add(u);
        list.sort((a, b) -> a.optString("id").compareTo(b.optString("id")));
        return list;
    }

    static String hasHand(List<JSONObject> invited, String hand) {
        for (JSONObject u : invited) if (u.optString("hand").equals(hand)) return "1";
        return "0";
    }

    /** Users registered between the two days (yyyyMMdd, both included). */
    static int count(List<JSONObject> users, String from, String to) {
        int n = 0;
        for (JSONObject u : users) {
            String day = u.optString("date") + "00000000";
            if (day.substring(0, 8).compareTo(from) >= 0 && day.substring(0, 8).compareTo(to) <= 0) n++;
        }
        return n;
    }

    /** Register costs and counts of the left and right sides, registered between the two days. */
    static JSONObject binary(State state, List<JSONObject> invited, String from, String to) throws JSONException {
        double[] cost = new double[2];
        int[] count = new int[2];
        for (JSONObject top : invited) {
            int side = "134".contains(top.optString("hand", "-")) ? 0 : "256".contains(top.optString("hand", "-")) ? 1 : -1;
            if (side < 0) continue;
            List<JSONObject> branch = new ArrayList<>();
            branch.add(top);
            for (int i = 0; i < branch.size(); i++) branch.addAll(invited(state, branch.get(i).optString("id")));
            for (JSONObject u : branch) {
                if (count(List.of(u), from, to) == 0) continue;
                cost[side] += Double.parseDouble(u.optString("cost", "0"));
                count[side]++;
            }
        }
        return new JSONObject().put("source", "Register").put("left_cost", String.valueOf(cost[0])).put("right_cost", String.valueOf(cost[1]))
                .put("left_count", String.valueOf(count[0])).put("right_count", String.valueOf(count[1]));
    }
}
