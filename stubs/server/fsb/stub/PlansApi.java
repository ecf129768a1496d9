// Stand-in's plan requests from the profile's Plan tab: raising the register cost, taking or
// upgrading the binary plan and the left and right hands. A plan is paid by Tether (way "0", with a
// transaction id and payment approval) or from the wallet (way "1"); each payment is a row of the
// user's "update_history". Set requests place the listed invitees at the hands chosen for them
// (1..6 counted from the introducer, as HomeApi reads "hand").
package fsb.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlansApi {
    static void register(StandInServer server) {
        server.on("profile_plan_normal", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            if (!user.optString("type").equals("1")) throw new StandInServer.Failure("0401", "Register cost can't be increased for you!");
            JSONObject plan = plan(state, request, "normal");
            if (new BigDecimal(plan.getString("cost")).compareTo(new BigDecimal(user.optString("cost", "0"))) <= 0)
                throw new StandInServer.Failure("0402", "Choose a plan above your register cost!");
            pay(user, request, plan, false, "Register cost");
            user.put("cost", plan.getString("cost"));
            return StandInServer.ok().put("message", "Your register cost has been increased to " + plan.getString("cost") + " USDT!");
        });
        set(server, "profile_plan_binary_set", "binary", "binary_plan", "12", "Binary plan");
        upgrade(server, "profile_plan_binary_upgrade", "binary", "binary_plan", "Binary plan");
        set(server, "profile_plan_left_set", "left", "left_plan", "34", "Left hand plan");
        upgrade(server, "profile_plan_left_upgrade", "left", "left_plan", "Left hand plan");
        set(server, "profile_plan_right_set", "right", "right_plan", "56", "Right hand plan");
        upgrade(server, "profile_plan_right_upgrade", "right", "right_plan", "Right hand plan");
    }

    /**
     * Takes a plan: the binary plan makes a normal user binary (type "2"); a hand plan is for a
     * binary user that has none. A cost of "0" needs no Tether payment details.
     */
    static void set(StandInServer server, String reqType, String list, String field, String hands, String name) {
        server.on(reqType, false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            boolean binary = field.equals("binary_plan");
            if (!user.optString("type").equals(binary ? "1" : "2") || !user.optString(field, "0").equals("0"))
                throw new StandInServer.Failure("0401", name + " can't be set for you!");
            JSONObject plan = plan(state, request, list);
            JSONArray members = request.optJSONArray("user");
            if (members == null) members = new JSONArray();
            Set<String> taken = new HashSet<>();
            for (JSONObject other : state.users.values()) {
                if (other.optString("introducer").equalsIgnoreCase(user.getString("id"))) taken.add(other.optString("hand"));
            }
            JSONObject[] invitees = new JSONObject[members.length()];
            for (int i = 0; i < members.length(); i++) {
                String id = members.getJSONObject(i).optString("id");
                String hand = members.getJSONObject(i).optString("hand");
                invitees[i] = state.users.get(id.toLowerCase());
                if (invitees[i] == null || !invitees[i].optString("introducer").equalsIgnoreCase(user.getString("id")))
                    throw new StandInServer.Failure("0403", id + " is not your invitee!");
                if (!invitees[i].optString("hand", "0").matches("0?")) throw new StandInServer.Failure("0405", id + " already has a hand!");
                if (hand.length() != 1 || !hands.contains(hand)) throw new StandInServer.Failure("0404", "Choose a hand for " + id + "!");
                if (!taken.add(hand)) throw new StandInServer.Failure("0409", "Two users can't take the same hand!");
                if ("3456".contains(hand) && !taken.contains("34".contains(hand) ? "1" : "2"))
                    throw new StandInServer.Failure("0410", "The hand above " + id + "'s place is empty!");
            }
            pay(user, request, plan, true, name);
            for (int i = 0; i < invitees.length; i++) invitees[i].put("hand", members.getJSONObject(i).optString("hand"));
            user.put(field, plan.getString("title"));
            if (binary) user.put("type", "2");
            return StandInServer.ok().put("message", name + " " + plan.getString("title") + " has been set for you!");
        });
    }

    /**
     * The invitees with no hand that a set request for hands can place, in id order: one for each
     * of its hands that is free (RegisterApi.free); the others wait for a later list.
     */
    static JSONArray placeable(State state, String id, String hands) throws JSONException {
        int free = 0;
        for (char hand : hands.toCharArray()) if (RegisterApi.free(state, id, String.valueOf(hand))) free++;
        List<JSONObject> waiting = new ArrayList<>();
        for (JSONObject other : state.users.values()) {
            if (other.optString("introducer").equalsIgnoreCase(id) && other.optString("hand", "0").matches("0?")) waiting.add(other);
        }
        waiting.sort(Comparator.comparing(other -> other.optString("id")));
        JSONArray list = new JSONArray();
        for (JSONObject other : waiting.subList(0, Math.min(free, waiting.size())))
            list.put(new JSONObject().put("id", other.getString("id")).put("name", other.optString("name")));
        return list;
    }

    /** Changes a plan the user has. */
    static void upgrade(StandInServer server, String reqType, String list, String field, String name) {
        server.on(reqType, false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            if (!user.optString("type").equals("2") || user.optString(field, "0").equals("0"))
                throw new StandInServer.Failure("0401", name + " can't be upgraded for you!");
            JSONObject plan = plan(state, request, list);
            pay(user, request, plan, false, name);
            user.put(field, plan.getString("title"));
            return StandInServer.ok().put("message", name + " has been upgraded to " + plan.getString("title") + "!");
        });
    }

    /** The request's "plan" in the seed's plan list. */
    static JSONObject plan(State state, JSONObject request, String list) throws StandInServer.Failure, JSONException {
        JSONArray plans = state.seed.getJSONObject("plan_lists").getJSONArray(list);
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).getString("id").equals(request.optString("plan"))) return plans.getJSONObject(i);
        }
        throw new StandInServer.Failure("0406", "Plan not found!");
    }

    /** Tether needs both payment details (unless zeroFree and the cost is "0"); the wallet must cover the cost. */
    static void pay(JSONObject user, JSONObject request, JSONObject plan, boolean zeroFree, String reason) throws Exception {
        BigDecimal cost = new BigDecimal(plan.getString("cost"));
        String detail;
        if (request.optString("way").equals("0")) {
            if (!(zeroFree && plan.getString("cost").equals("0"))
                    && (request.optString("transaction").isEmpty() || request.optString("approval").isEmpty()))
                throw new StandInServer.Failure("0407", "Transaction ID and payment approval are needed!");
            detail = "Tether " + request.optString("transaction");
        } else if (request.optString("way").equals("1")) {
            if (cost.compareTo(MoneyApi.wallet(user)) > 0) throw new StandInServer.Failure("0302", "Not enough wallet inventory!");
            MoneyApi.setWallet(user, MoneyApi.wallet(user).subtract(cost));
            detail = "Wallet";
        } else {
            throw new StandInServer.Failure("0408", "Choose a payment way!");
        }
        MoneyApi.record(user, "update_history", new JSONObject().put("date", MoneyApi.now()).put("reason", reason + " " + plan.getString("title"))
                .put("amount", plan.getString("cost")).put("detail", detail));
    }
}
