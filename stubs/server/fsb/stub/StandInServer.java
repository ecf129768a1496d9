// Stand-in for the app's JSON server, which can't be had: one HTTP endpoint that answers every
// req_type the app posts from its own state (seed.json beside it). Mail it "sends" is printed.
package fsb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    /** Answers one req_type; a Failure thrown becomes {"ok":"false","result":[code,message]}. */
    public interface Handler {
        JSONObject handle(JSONObject request, State state) throws Exception;
    }

    /** A refusal with the server's code and message. */
    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** req_types answered without a valid token. */
    private final Map<String, Boolean> open = new HashMap<>();
    private HttpServer http;

    public StandInServer(State state) {
        this.state = state;
        on("token", true, (request, s) -> ok().put("token", s.newToken()));
        on("panel_status", false, (request, s) -> ok().put("timer", s.maintenanceTimer).put("message", s.maintenanceMessage));
        AuthApi.register(this);
        RegisterApi.register(this);
        HomeApi.register(this);
        MoneyApi.register(this);
        SupportApi.register(this);
        StoreApi.register(this);
        ProfileApi.register(this);
        PlansApi.register(this);
    }

    /** Registers the handler of a req_type; an open one needs no token. */
    public void on(String reqType, boolean needsNoToken, Handler handler) {
        handlers.put(reqType, handler);
        open.put(reqType, needsNoToken);
    }

    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("ok", "true");
    }

    /** Starts listening on 127.0.0.1 (port 0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        SupportApi.serveImages(http, state);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    JSONObject answer(JSONObject request) throws JSONException {
        try {
            String reqType = request.optString("req_type");
            Handler handler = handlers.get(reqType);
            if (handler == null) throw new Failure("0002", "Unknown request: " + reqType);
            if (!open.get(reqType)) state.checkToken(request.optString("token"));
            synchronized (state) {
                return handler.handle(request, state);
            }
        } catch (Failure f) {
            return failure(f.code, f.getMessage());
        } catch (Exception e) {
            return failure("0500", "Server error: " + e);
        }
    }

    static JSONObject failure(String code, String message) throws JSONException {
        return new JSONObject().put("ok", "false").put("result", new JSONArray().put(code).put(message));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(new JSONObject(body.isEmpty() ? "{}" : body)).toString();
        } catch (JSONException e) {
            reply = "{\"ok\":\"false\",\"result\":[\"0001\",\"Bad request\"]}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in on the port given (8080 by default) until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(State.load());
        System.out.println("Stand-in server on http://127.0.0.1:" + server.start(port) + "/");
    }
}
