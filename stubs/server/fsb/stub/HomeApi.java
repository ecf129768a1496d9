// Stand-in's home requests: the dashboard (ApiClient.fetchDashboard) and the downline list
// (ApiClient.fetchSubList). Invites follow the users' "introducer"; a user's place in the binary
// tree is its position 1..6 under its introducer in "hand" (Left, Right, Left Of Left, Right Of
// Left, Left Of Right, Right Of Right) as registration or a plan places it. "cost" is a user's
// register cost, "date" its register time; profits are seed.json's "profit_history" rows (an
// optional "level" counts a row to that level's statistic).
package fsb.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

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
            week.setFirstDayOfWeek(Calendar.MONDAY);
            week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String weekStart = day.format(week.getTime());
            week.add(Calendar.DAY_OF_MONTH, 6);
            String weekEnd = day.format(week.getTime()), today = day.format(Calendar.getInstance().getTime());
            JSONArray history = state.seed.getJSONArray("profit_history"), profits = new JSONArray();
            for (int i = 0; i < history.length(); i++) {
                JSONObject p = history.getJSONObject(i);
                if (p.getString("user").equalsIgnoreCase(id)) profits.put(p);
            }
            JSONArray statistic = new JSONArray();
            List<JSONObject> level = invited;
            Set<JSONObject> seen = new HashSet<>(invited);
            seen.add(user);
            for (int n = 1; !level.isEmpty(); n++) {
                double profit = 0, todayProfit = 0;
                for (int i = 0; i < profits.length(); i++) {
                    JSONObject p = profits.getJSONObject(i);
                    if (p.optInt("level") != n) continue;
                    profit += p.getDouble("amount");
                    if (day(p).equals(today)) todayProfit += p.getDouble("amount");
                }
                int todayCount = 0;
                List<JSONObject> next = new ArrayList<>();
                for (JSONObject u : level) {
                    if (day(u).equals(today)) todayCount++;
                    for (JSONObject v : invited(state, u.getString("id"))) if (seen.add(v)) next.add(v);
                }
                statistic.put(new JSONObject().put("level", String.valueOf(n)).put("count", String.valueOf(level.size()))
                        .put("profit", String.valueOf(profit)).put("today_count", String.valueOf(todayCount))
                        .put("today_profit", String.valueOf(todayProfit)));
                level = next;
            }
            JSONArray profitTable = new JSONArray();
            for (int i = 0; i < profits.length(); i++) {
                JSONObject p = profits.getJSONObject(i);
                profitTable.put(new JSONObject().put("date", p.getString("date")).put("amount", p.getString("amount"))
                        .put("detail", p.optString("detail_title") + "\\n" + p.optString("detail_text")));
            }
            List<JSONObject> left = branch(state, id, "1"), right = branch(state, id, "2");
            return StandInServer.ok().put("have_message", user.optString("have_message", "0")).put("name", user.getString("name"))
                    .put("id", id).put("type", user.getString("type")).put("wallet", user.getString("wallet"))
                    .put("invite", String.valueOf(invited.size()))
                    .put("left_hand", left.isEmpty() ? "0" : "1").put("right_hand", right.isEmpty() ? "0" : "1")
                    .put("binary_update_date", today).put("binary_weekly_start_date", weekStart).put("binary_weekly_end_date", weekEnd)
                    .put("binary_total_count", "1").put("binary_total_table", new JSONArray().put(binary(left, right, "", "99999999")))
                    .put("binary_weekly_count", "1").put("binary_weekly_table", new JSONArray().put(binary(left, right, weekStart, weekEnd)))
                    .put("binary_profit_count", String.valueOf(profitTable.length())).put("binary_profit_table", profitTable)
                    .put("normal_statistic_count", String.valueOf(statistic.length())).put("normal_statistic_table", statistic);
        });
        server.on("sub_list", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            String parent = request.optString("parent");
            JSONArray table = new JSONArray();
            for (JSONObject u : invited(state, parent.equals("0") ? user.getString("id") : parent)) {
                String[] place = place(state, u);
                int position = place[1].equals("0") || place[0].equalsIgnoreCase(u.optString("introducer")) ? Integer.parseInt(place[1])
                        : (place(state, state.users.get(place[0].toLowerCase()))[1].equals("1") ? 2 : 4) + Integer.parseInt(place[1]);
                table.put(new JSONObject().put("id", u.getString("id")).put("hand", HANDS[position]).put("name", u.getString("name"))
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

    /** {binary parent, side "1"/"2"} of u; a side "0" or "" is not placed yet. */
    static String[] place(State state, JSONObject u) {
        int hand = u.optInt("hand");
        if (hand <= 2) return new String[] {u.optString("introducer"), String.valueOf(hand)};
        for (JSONObject upper : state.users.values()) {
            if (upper.optString("introducer").equalsIgnoreCase(u.optString("introducer"))
                    && upper.optInt("hand") == (hand <= 4 ? 1 : 2)) return new String[] {upper.optString("id"), String.valueOf(2 - hand % 2)};
        }
        return new String[] {"", "0"};
    }

    /** The user's child on the side and everyone below it in the binary tree. */
    static List<JSONObject> branch(State state, String id, String side) {
        List<JSONObject> branch = new ArrayList<>();
        for (JSONObject u : state.users.values()) if (place(state, u)[0].equalsIgnoreCase(id) && place(state, u)[1].equals(side)) branch.add(u);
        for (int i = 0; i < branch.size(); i++) {
            for (JSONObject u : state.users.values()) if (!place(state, u)[1].equals("0") && place(state, u)[0].equalsIgnoreCase(branch.get(i).optString("id")) && !branch.contains(u)) branch.add(u);
        }
        return branch;
    }

    /** The yyyyMMdd of a row's or user's "date" (yyyy-MM-dd HH:mm:ss); "" without one. */
    static String day(JSONObject o) {
        String date = o.optString("date").replace("-", "");
        return date.length() < 8 ? "" : date.substring(0, 8);
    }

    /** Register costs and counts of the two sides, of users registered between the two days (both included). */
    static JSONObject binary(List<JSONObject> left, List<JSONObject> right, String from, String to) throws JSONException {
        double[] cost = new double[2];
        int[] count = new int[2];
        for (int side = 0; side < 2; side++) {
            for (JSONObject u : side == 0 ? left : right) {
                if (day(u).compareTo(from) < 0 || day(u).compareTo(to) > 0) continue;
                cost[side] += Double.parseDouble(u.optString("cost", "0"));
                count[side]++;
            }
        }
        return new JSONObject().put("source", "Register").put("left_cost", String.valueOf(cost[0])).put("right_cost", String.valueOf(cost[1]))
                .put("left_count", String.valueOf(count[0])).put("right_count", String.valueOf(count[1]));
    }
}
