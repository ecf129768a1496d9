// Stand-in's support tickets: each user's messages to and from support, with attachments kept as
// images that the server serves back over GET at /image/<id>.<ext> (store icons and screenshots too).
package fsb.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.Base64;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportApi {
    static final int PAGE_SIZE = 10;

    static void register(StandInServer server) {
        // A page of the user's messages, newest first (the app lists them bottom-up); opening the
        // list marks the messages from support seen and clears the unread flag.
        server.on("ticket_list", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            int page = Integer.parseInt(request.optString("page", "1"));
            int count = Integer.parseInt(request.optString("count", String.valueOf(PAGE_SIZE)));
            JSONArray all = tickets(state);
            JSONArray mine = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getString("user").equalsIgnoreCase(user.getString("id"))) {
                    mine.put(all.getJSONObject(i));
                }
            }
            JSONArray table = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(page * count, mine.length()); i++) {
                table.put(reply(mine.getJSONObject(i), new JSONObject()));
            }
            for (int i = 0; i < mine.length(); i++) {
                if (mine.getJSONObject(i).optBoolean("from_support")) mine.getJSONObject(i).put("seen", "1");
            }
            user.put("have_message", "0");
            return StandInServer.ok()
                    .put("page_count", String.valueOf((mine.length() + count - 1) / count))
                    .put("result_count", String.valueOf(table.length()))
                    .put("result_table", table);
        });

        // Stores the user's message and its attachment (Base64 of a JPEG), and answers the
        // stored message.
        server.on("ticket_send", false, (request, state) -> {
            JSONObject user = state.user(request.optString("id"));
            String text = request.optString("text").trim();
            if (text.isEmpty()) throw new StandInServer.Failure("0301", "Text not entered!");
            String imageId = "";
            String imageExt = "";
            if (!request.optString("attach").isEmpty()) {
                byte[] image;
                try {
                    image = Base64.getDecoder().decode(request.getString("attach"));
                } catch (IllegalArgumentException e) {
                    throw new StandInServer.Failure("0302", "The attachment is not a valid image");
                }
                imageExt = "jpg";
                imageId = storeImage(state, image, imageExt);
            }
            JSONObject message = new JSONObject()
                    .put("user", user.getString("id"))
                    .put("from_support", false)
                    .put("date", MoneyApi.now())
                    .put("name", user.getString("name"))
                    .put("text", text)
                    .put("seen", "0")
                    .put("img_id", imageId)
                    .put("img_ext", imageExt);
            tickets(state).put(message);
            return reply(message, StandInServer.ok());
        });
    }

    /** The support messages of all users, oldest first, kept under the seed's "tickets" (each
     *  {user, from_support, date, name, text, seen, img_id, img_ext}). */
    static JSONArray tickets(State state) throws JSONException {
        if (!state.seed.has("tickets")) state.seed.put("tickets", new JSONArray());
        return state.seed.getJSONArray("tickets");
    }

    /** Keeps an image for GET /image/<id>.<ext> and returns its id. */
    static String storeImage(State state, byte[] image, String ext) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        state.images.put(id + "." + ext, image);
        return id;
    }

    /** A message as the app reads it: the image shows in the row and opens from its clip. */
    static JSONObject reply(JSONObject message, JSONObject into) throws JSONException {
        return into.put("date", message.getString("date"))
                .put("name", message.getString("name"))
                .put("text", message.getString("text"))
                .put("seen", message.getString("seen"))
                .put("attach_img_id", message.optString("img_id"))
                .put("attach_img_ext", message.optString("img_ext"))
                .put("header_img_id", message.optString("img_id"))
                .put("header_img_ext", message.optString("img_ext"));
    }

    /** Serves the stored images: GET /image/<id>.<ext>, 404 for any other. */
    static void serveImages(HttpServer http, State state) {
        http.createContext("/image/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/image/".length());
            byte[] image;
            synchronized (state) {
                image = state.images.get(name);
            }
            if (image == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
            }
            exchange.close();
        });
    }
}
