// Stand-in server: transfers between users' wallets and withdrawals, with their paged histories.
package fsb.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyApi {
    static final String[] NETWORKS = {"ERC20", "TRC20"};

    static void register(StandInServer server) {
        server.on("transfer_list", false, (request, state) ->
                page(state.user(request.optString("id")), "transfers", state.seed.getString("minimum_transfer"), request));
        server.on("withdrawal_list", false, (request, state) ->
                page(state.user(request.optString("id")), "withdrawals", state.seed.getString("minimum_withdrawal"), request));
        server.on("user_name", false, (request, state) -> {
            state.user(request.optString("id"));
            return StandInServer.ok().put("name", receiver(state, request).getString("name"));
        });
        server.on("transfer_request", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            JSONObject receiver = receiver(state, request);
            if (receiver == user) throw new StandInServer.Failure("0303", "You can't transfer to yourself!");
            BigDecimal amount = amount(request, user, state.seed.getString("minimum_transfer"));
            String id = "T" + System.currentTimeMillis();
            String date = now();
            setWallet(user, wallet(user).subtract(amount));
            setWallet(receiver, wallet(receiver).add(amount));
            record(user, "transfers", new JSONObject().put("date", date).put("amount", amount.negate().toPlainString())
                    .put("user", "To: " + receiver.getString("id") + "\\n" + receiver.getString("name")));
            record(receiver, "transfers", new JSONObject().put("date", date).put("amount", amount.toPlainString())
                    .put("user", "From: " + user.getString("id") + "\\n" + user.getString("name")));
            return StandInServer.ok().put("transaction_id", id).put("status", "Done").put("txh_id", "-");
        });
        server.on("withdrawal_request", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            int type = Integer.parseInt(request.optString("type", "0"));
            if (type < 0 || type >= NETWORKS.length) throw new StandInServer.Failure("0305", "Unknown network!");
            BigDecimal amount = amount(request, user, state.seed.getString("minimum_withdrawal"));
            setWallet(user, wallet(user).subtract(amount));
            JSONObject row = new JSONObject().put("date", now()).put("amount", amount.toPlainString())
                    .put("type", "USDT " + NETWORKS[type]).put("status", "Pending").put("payment", "-");
            record(user, "withdrawals", row);
            return StandInServer.ok().put("date", row.getString("date")).put("amount", row.getString("amount"))
                    .put("type", row.getString("type")).put("status", row.getString("status")).put("payment", row.getString("payment"));
        });
    }

    /** One page of a history, newest first, with the wallet and the minimum. */
    static JSONObject page(JSONObject user, String history, String minimum, JSONObject request) throws JSONException {
        JSONArray rows = user.optJSONArray(history) == null ? new JSONArray() : user.getJSONArray(history);
        int count = Math.max(1, Integer.parseInt(request.optString("count", "10")));
        int from = (Math.max(1, Integer.parseInt(request.optString("page", "1"))) - 1) * count;
        JSONArray table = new JSONArray();
        for (int i = rows.length() - 1 - from; i >= 0 && table.length() < count; i--) table.put(rows.get(i));
        return StandInServer.ok().put("wallet", wallet(user).toPlainString()).put("minimum", minimum)
                .put("page_count", String.valueOf((rows.length() + count - 1) / count))
                .put("result_count", String.valueOf(table.length())).put("result_table", table);
    }

    /** The receiver named by the request's "user". */
    static JSONObject receiver(State state, JSONObject request) throws StandInServer.Failure {
        JSONObject receiver = state.users.get(request.optString("user").trim().toLowerCase());
        if (receiver == null) throw new StandInServer.Failure("0202", "Receiver not found!");
        return receiver;
    }

    /** The request's amount, checked against the user's wallet and the minimum. */
    static BigDecimal amount(JSONObject request, JSONObject user, String minimum) throws StandInServer.Failure {
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("amount").trim());
        } catch (NumberFormatException e) {
            throw new StandInServer.Failure("0301", "Invalid amount!");
        }
        if (amount.signum() <= 0) throw new StandInServer.Failure("0301", "Invalid amount!");
        if (amount.compareTo(wallet(user)) > 0) throw new StandInServer.Failure("0302", "Not enough wallet inventory!");
        if (amount.compareTo(new BigDecimal(minimum)) < 0) throw new StandInServer.Failure("0304", "Amount is less than the minimum of " + minimum + " USDT!");
        return amount;
    }

    static BigDecimal wallet(JSONObject user) {
        return new BigDecimal(user.optString("wallet", "0"));
    }

    static void setWallet(JSONObject user, BigDecimal wallet) throws JSONException {
        user.put("wallet", wallet.stripTrailingZeros().toPlainString());
    }

    static void record(JSONObject user, String history, JSONObject row) throws JSONException {
        if (user.optJSONArray(history) == null) user.put(history, new JSONArray());
        user.getJSONArray(history).put(row);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
