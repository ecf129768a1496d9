// Stand-in's registration requests: the package list, the three sign-up steps and the mail of the
// registration or payment information (ApiClient.requestPaymentMail). A new user's "hand" is its
// position under its introducer, as HomeApi reads it (1..6; "0" unplaced, for an introducer without the binary plan).
package fsb.stub;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterApi {
    private static final Random random = new Random();

    static void register(StandInServer server) {
        server.on("register_cost", false, (request, state) -> {
            JSONArray packages = state.seed.getJSONArray("packages");
            return StandInServer.ok().put("result_count", String.valueOf(packages.length())).put("result_table", packages);
        });

        // The introducer's id, the text step two shows, and "1" when the registrant may pick a position.
        server.on("register_step_1", false, (request, state) -> {
            JSONObject introducer = introducer(state, request.optString("introducer"));
            return StandInServer.ok().put("id", introducer.getString("id"))
                    .put("name", introducer.getString("name") + " (" + introducer.getString("id") + ")")
                    .put("agreement", choosesPosition(introducer) ? "1" : "0");
        });

        // Keeps the registration pending under the e-mail and mails its payment detail.
        server.on("register_step_2", false, (request, state) -> {
            String mail = request.optString("mail").trim();
            if (mail.isEmpty()) throw new StandInServer.Failure("0301", "E-mail not entered!");
            if (userByMail(state, mail) != null) throw new StandInServer.Failure("0302", "This e-mail is already registered!");
            JSONObject introducer = introducer(state, request.optString("introducer"));
            JSONObject registration = state.registrations.get(mail.toLowerCase());
            if (registration == null) {
                registration = new JSONObject().put("mail", mail).put("approval", digits(6));
                state.registrations.put(mail.toLowerCase(), registration);
            }
            registration.put("introducer", introducer.getString("id"));
            mailPaymentDetail(state, registration);
            return StandInServer.ok();
        });

        server.on("register_step_3", false, (request, state) -> {
            String mail = request.optString("mail");
            JSONObject registration = state.registrations.get(mail.toLowerCase());
            if (registration == null) throw new StandInServer.Failure("0303", "Get the payment detail of this e-mail first!");
            if (userByMail(state, mail) != null) throw new StandInServer.Failure("0302", "This e-mail is already registered!");
            JSONObject introducer = introducer(state, request.optString("introducer"));
            if (!registration.getString("approval").equals(request.optString("approval").trim()))
                throw new StandInServer.Failure("0304", "Payment approval you entered is wrong!");
            JSONObject plan = null;
            JSONArray packages = state.seed.getJSONArray("packages");
            for (int i = 0; i < packages.length(); i++) {
                if (packages.getJSONObject(i).getString("id").equals(request.optString("cost"))) plan = packages.getJSONObject(i);
            }
            if (plan == null) throw new StandInServer.Failure("0306", "Package not found!");

            String hand = "0";
            if (choosesPosition(introducer)) {
                hand = request.optString("hand");
                if (!free(state, introducer.getString("id"), hand)) throw new StandInServer.Failure("0305", "The position you chose is not free!");
            }

            String id;
            do {
                id = "fsb" + digits(9);
            } while (state.users.containsKey(id));
            String password = password();
            JSONObject user = new JSONObject().put("id", id).put("password", password).put("pin", digits(6)).put("name", request.optString("name"))
                    .put("mail", registration.getString("mail")).put("phone", "").put("type", "1").put("wallet", "0")
                    .put("introducer", introducer.getString("id")).put("hand", hand).put("plan", plan.getString("title"))
                    .put("cost", plan.getString("cost")).put("transaction", request.optString("transaction"))
                    .put("date", MoneyApi.now());
            state.users.put(id, user);
            state.registrations.remove(mail.toLowerCase());
            state.mail(user.getString("mail"), "Welcome " + user.getString("name") + "! Your registration is complete. User ID: " + id
                    + " Password: " + password + " Security PIN: " + user.getString("pin"));
            return StandInServer.ok().put("message", "Registration completed! Your user ID and password have been send to your E-mail.");
        });

        // id "0": reference is the e-mail of a pending registration; otherwise the signed-in user's
        // payment information for reference goes to the user's mail.
        server.on("payment_mail", false, (request, state) -> {
            String reference = request.optString("reference");
            if (request.optString("id").equals("0")) {
                JSONObject registration = state.registrations.get(reference.toLowerCase());
                if (registration == null) throw new StandInServer.Failure("0303", "No registration waits for this e-mail!");
                mailPaymentDetail(state, registration);
            } else {
                JSONObject user = state.user(request.optString("id"));
                state.mail(user.getString("mail"), "Payment information for " + reference + ": pay to " + state.seed.getString("register_wallet"));
            }
            return StandInServer.ok();
        });
    }

    static JSONObject introducer(State state, String id) throws StandInServer.Failure, JSONException {
        JSONObject introducer = state.users.get(id.trim().toLowerCase());
        if (introducer == null || introducer.optBoolean("blocked")) throw new StandInServer.Failure("0300", "Introducer ID not found!");
        return introducer;
    }

    /** Users of type "1" can't have their invitees choose a position. */
    static boolean choosesPosition(JSONObject introducer) {
        return !introducer.optString("type").equals("1");
    }

    static JSONObject userByMail(State state, String mail) {
        for (JSONObject user : state.users.values()) {
            if (user.optString("mail").equalsIgnoreCase(mail.trim())) return user;
        }
        return null;
    }

    /**
     * Position 1..6 (Left, Right, Left of left, Right of left, Left of right, Right of right) is
     * free when no invitee of the introducer holds it; the lower four need their upper hand taken.
     */
    static boolean free(State state, String introducer, String hand) {
        if (hand.length() != 1 || !"123456".contains(hand)) return false;
        boolean upperTaken = false;
        for (JSONObject user : state.users.values()) {
            if (!user.optString("introducer").equalsIgnoreCase(introducer)) continue;
            if (user.optString("hand").equals(hand)) return false;
            if (user.optString("hand").equals("34".contains(hand) ? "1" : "2")) upperTaken = true;
        }
        return "12".contains(hand) || upperTaken;
    }

    static void mailPaymentDetail(State state, JSONObject registration) throws JSONException {
        state.mail(registration.getString("mail"), "Registration information: pay the package cost to "
                + state.seed.getString("register_wallet") + " and enter the payment approval " + registration.getString("approval")
                + " with the transaction ID.");
    }

    /** A new password of 8 letters and digits that can't be mistaken for each other. */
    static String password() {
        String password = "";
        for (int i = 0; i < 8; i++) password += "abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31));
        return password;
    }

    static String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) text.append(random.nextInt(10));
        return text.toString();
    }
}
