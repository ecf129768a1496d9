// Stand-in's profile requests: the user's record as the profile page shows it, and the edits the
// page posts (name and phone, e-mail with an activation code, wallet addresses, security PIN).
package fsb.stub;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileApi {
    static void register(StandInServer server) {
        server.on("profile", false, (request, state) -> profile(state.user(request.optString("id")), state));
        server.on("profile_information", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            user.put("name", request.optString("name"));
            user.put("phone", request.optString("phone"));
            // An empty password leaves the old one.
            if (!request.optString("pass").isEmpty()) user.put("password", request.optString("pass"));
            return StandInServer.ok();
        });
        server.on("profile_mail", false, (request, state) -> {
            JSONObject user = checkPin(state, request);
            String code = RegisterApi.digits(6);
            user.put("mail_activation", new JSONObject().put("mail", request.optString("mail")).put("code", code));
            state.mail(request.optString("mail"), "Your activation code is " + code);
            return StandInServer.ok();
        });
        server.on("profile_mail_activation", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            JSONObject pending = user.optJSONObject("mail_activation");
            if (pending == null || !pending.getString("code").equals(request.optString("activation"))
                    || !pending.getString("mail").equals(request.optString("mail")))
                throw new StandInServer.Failure("0302", "Activation code is wrong!");
            user.put("mail", pending.getString("mail"));
            user.remove("mail_activation");
            return StandInServer.ok();
        });
        server.on("profile_erc20", false, (request, state) -> {
            checkPin(state, request).put("wallet_erc20", request.optString("address"));
            return StandInServer.ok();
        });
        server.on("profile_trc20", false, (request, state) -> {
            checkPin(state, request).put("wallet_trc20", request.optString("address"));
            return StandInServer.ok();
        });
        server.on("profile_pin", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            if (!user.getString("password").equals(request.optString("pass")))
                throw new StandInServer.Failure("0303", "Password is wrong!");
            user.put("pin", RegisterApi.digits(6));
            state.mail(user.getString("mail"), "Your new security pin is " + user.getString("pin"));
            return StandInServer.ok();
        });
    }

    /** The user of the request, when its "pin" is the user's security pin. */
    static JSONObject checkPin(State state, JSONObject request) throws Exception {
        JSONObject user = state.user(request.optString("id"));
        if (!user.getString("pin").equals(request.optString("pin")))
            throw new StandInServer.Failure("0301", "Security pin is wrong!");
        return user;
    }

    /**
     * The profile reply. A plan not taken is "0". A normal user (type "1") may raise the register
     * cost or take a binary plan; a binary user may upgrade the plans it has and take the hands it
     * has not. Invitees with no hand yet are the users to place, as many for each set request as it
     * can place.
     */
    static JSONObject profile(JSONObject user, State state) throws Exception {
        String id = user.getString("id");
        String introducer = user.optString("introducer");
        JSONObject introducerUser = state.users.get(introducer.toLowerCase());
        boolean normal = user.optString("type").equals("1");
        String binaryPlan = user.optString("binary_plan", "0");
        String leftPlan = user.optString("left_plan", "0");
        String rightPlan = user.optString("right_plan", "0");
        JSONArray history = user.optJSONArray("update_history");
        if (history == null) history = new JSONArray();
        JSONObject plans = state.seed.optJSONObject("plan_lists");
        if (plans == null) plans = new JSONObject();
        return StandInServer.ok()
                .put("phone", user.optString("phone"))
                .put("mail", user.optString("mail"))
                .put("wallet_erc20", user.optString("wallet_erc20"))
                .put("wallet_trc20", user.optString("wallet_trc20"))
                .put("introducer_name", introducerUser == null ? "" : introducerUser.optString("name"))
                .put("introducer_id", introducer)
                .put("cost", user.optString("cost", "0"))
                .put("binary_plan", binaryPlan)
                .put("left_plan", leftPlan)
                .put("right_plan", rightPlan)
                .put("allow_upgrade_normal", flag(normal))
                .put("allow_set_binary", flag(normal))
                .put("allow_upgrade_binary", flag(!normal && !binaryPlan.equals("0")))
                .put("allow_set_left", flag(!normal && leftPlan.equals("0")))
                .put("allow_set_right", flag(!normal && rightPlan.equals("0")))
                .put("allow_upgrade_left", flag(!normal && !leftPlan.equals("0")))
                .put("allow_upgrade_right", flag(!normal && !rightPlan.equals("0")))
                .put("plan", user.optString("plan"))
                .put("normal_plan_spin", list(plans, "normal"))
                .put("binary_plan_spin", list(plans, "binary"))
                .put("left_plan_spin", list(plans, "left"))
                .put("right_plan_spin", list(plans, "right"))
                .put("binary_user_list", PlansApi.placeable(state, id, "12"))
                .put("left_user_list", PlansApi.placeable(state, id, "34"))
                .put("right_user_list", PlansApi.placeable(state, id, "56"))
                .put("update_history_count", String.valueOf(history.length()))
                .put("update_history_table", history);
    }

    static JSONArray list(JSONObject plans, String key) {
        JSONArray list = plans.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    static String flag(boolean on) {
        return on ? "1" : "0";
    }
}
