// Stand-in server: the app store (list, detail, add to the user's download list) and the user's
// profit history. Items are seed.json's "store_items"; a user's added ids live in the user's
// "store_added" array; profits are seed.json's "profit_history" rows of each user.
package fsb.stub;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoreApi {
    static void register(StandInServer server) {
        server.on("store", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            boolean onlyAdded = request.optString("flag").equals("1");
            JSONArray items = state.seed.getJSONArray("store_items");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (onlyAdded && !added(user, item)) continue;
                rows.put(new JSONObject().put("id", item.getString("id")).put("title", item.getString("title"))
                        .put("cost", item.getString("cost")).put("size", item.getString("size"))
                        .put("added", added(user, item) ? "1" : "0")
                        .put("img_id", item.getString("img_id")).put("img_ext", item.getString("img_ext")));
            }
            return page(request, rows).put("maximum", maximum(state)).put("downloaded", remaining(user, state).toPlainString());
        });
        server.on("store_item", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            JSONObject item = item(state, request.optString("app"));
            JSONArray images = item.getJSONArray("images");
            return StandInServer.ok().put("url", item.getString("url")).put("id", item.getString("id"))
                    .put("title", item.getString("title")).put("text", item.getString("text"))
                    .put("cost", item.getString("cost")).put("size", item.getString("size"))
                    .put("added", added(user, item) ? "1" : "0")
                    .put("img_id", item.getString("img_id")).put("img_ext", item.getString("img_ext"))
                    .put("image_list_count", String.valueOf(images.length())).put("image_list", images);
        });
        server.on("store_item_add", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            JSONObject item = item(state, request.optString("app"));
            if (added(user, item)) throw new StandInServer.Failure("0302", "This application is already in your download list!");
            if (new BigDecimal(item.getString("cost")).compareTo(remaining(user, state)) > 0) {
                throw new StandInServer.Failure("0303", "You can add maximum " + maximum(state) + " USDT to your download list!");
            }
            if (!user.has("store_added")) user.put("store_added", new JSONArray());
            user.getJSONArray("store_added").put(item.getString("id"));
            return StandInServer.ok();
        });
        server.on("profit", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            JSONArray history = state.seed.getJSONArray("profit_history");
            JSONArray rows = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < history.length(); i++) {
                JSONObject row = history.getJSONObject(i);
                if (!row.getString("user").equalsIgnoreCase(user.getString("id"))) continue;
                rows.put(new JSONObject().put("date", row.getString("date")).put("amount", row.getString("amount"))
                        .put("detail_title", row.getString("detail_title")).put("detail_text", row.getString("detail_text")));
                total = total.add(new BigDecimal(row.getString("amount")));
            }
            return page(request, rows).put("wallet", user.getString("wallet")).put("total", total.toPlainString());
        });
    }

    /** The request's page of rows ("page" from 1, "per_page" rows), with result_count and page_count. */
    static JSONObject page(JSONObject request, JSONArray rows) throws JSONException {
        int perPage = Math.max(1, Integer.parseInt(request.optString("per_page", "10")));
        int first = (Math.max(1, Integer.parseInt(request.optString("page", "1"))) - 1) * perPage;
        JSONArray table = new JSONArray();
        for (int i = first; i < Math.min(rows.length(), first + perPage); i++) table.put(rows.get(i));
        return StandInServer.ok().put("page_count", String.valueOf((rows.length() + perPage - 1) / perPage))
                .put("result_count", String.valueOf(table.length())).put("result_table", table);
    }

    static JSONObject item(State state, String id) throws Exception {
        JSONArray items = state.seed.getJSONArray("store_items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) return items.getJSONObject(i);
        }
        throw new StandInServer.Failure("0301", "Application not found!");
    }

    static boolean added(JSONObject user, JSONObject item) throws JSONException {
        JSONArray list = user.optJSONArray("store_added");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getString(i).equals(item.getString("id"))) return true;
        }
        return false;
    }

    static String maximum(State state) throws JSONException {
        return state.seed.getString("store_maximum");
    }

    /** The user's maximum less the cost of the items already added. */
    static BigDecimal remaining(JSONObject user, State state) throws JSONException {
        BigDecimal left = new BigDecimal(maximum(state));
        JSONArray items = state.seed.getJSONArray("store_items");
        for (int i = 0; i < items.length(); i++) {
            if (added(user, items.getJSONObject(i))) left = left.subtract(new BigDecimal(items.getJSONObject(i).getString("cost")));
        }
        return left;
    }
}
