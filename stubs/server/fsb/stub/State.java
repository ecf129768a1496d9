// Stand-in server's state: users, plans, store items and the rest, seeded from seed.json.
package fsb.stub;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class State {
    /** How long a token lives, in ms. */
    public long tokenLifetime = 30 * 60 * 1000;
    /** "0": open; "-1": closed with no end; N: closed for N seconds. */
    public String maintenanceTimer = "0";
    public String maintenanceMessage = "";
    public final JSONObject seed;
    public final Map<String, JSONObject> users = new HashMap<>();
    /** Every mail "sent", in order: {to, text}. */
    public final List<String[]> mails = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Registrations waiting for their last step, by lower-case e-mail: {mail, introducer, approval}. */
    public final Map<String, JSONObject> registrations = new HashMap<>();
    /** Images the server serves at /image/<id>.<ext>, keyed "<id>.<ext>". */
    public final Map<String, byte[]> images = new HashMap<>();

    public State(JSONObject seed) throws JSONException {
        this.seed = seed;
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put(user.getString("id").toLowerCase(), user);
        }
    }

    /** The seeded state; every store item's icon and screenshots are the placeholder store_item.png. */
    public static State load() throws Exception {
        State state;
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            state = new State(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        try (InputStream in = State.class.getResourceAsStream("store_item.png")) {
            byte[] placeholder = in.readAllBytes();
            JSONArray items = state.seed.getJSONArray("store_items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                state.images.put(item.getString("img_id") + "." + item.getString("img_ext"), placeholder);
                JSONArray shots = item.getJSONArray("images");
                for (int j = 0; j < shots.length(); j++) {
                    state.images.put(shots.getJSONObject(j).getString("img_id") + "." + shots.getJSONObject(j).getString("img_ext"), placeholder);
                }
            }
        }
        return state;
    }

    public synchronized String newToken() {
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis() + tokenLifetime);
        return token;
    }

    /** 0004 for a token this server never gave, 0003 for one past its time. */
    public synchronized void checkToken(String token) throws StandInServer.Failure {
        Long until = tokens.get(token);
        if (until == null) throw new StandInServer.Failure("0004", "Invalid token");
        if (until < System.currentTimeMillis()) throw new StandInServer.Failure("0003", "Token expired");
    }

    /** The user of the request's "id": 0201 when unknown, 0103 when blocked. */
    public JSONObject user(String id) throws StandInServer.Failure {
        JSONObject user = users.get(id == null ? "" : id.toLowerCase());
        if (user == null) throw new StandInServer.Failure("0201", "User not found");
        if (user.optBoolean("blocked")) throw new StandInServer.Failure("0103", "User is blocked");
        return user;
    }

    /** Prints the mail on the console, as the real server would send it. */
    public void mail(String to, String text) {
        mails.add(new String[] {to, text});
        System.out.println("MAIL to " + to + ": " + text);
    }
}
