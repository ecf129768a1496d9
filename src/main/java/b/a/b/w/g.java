package b.a.b.w;

import a.b.k.k;

import b.a.b.l;
import b.a.b.n;
import b.a.b.q;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
  A request for retrieving a {@link JSONObject} response body at a given URL, with a
  {@link JSONObject} passed in as the request body.
 */
public class g extends h<JSONObject> {

    /**
     * Creates a new request.
     */
    public g(int method, String url, JSONObject body, q.b_2<JSONObject> listener, q.a_2 errorListener) {
        // body must be non-null. Its toString() text is captured here, so changing the JSONObject
        // afterwards does not change the request body.
        super(method, url, body.toString(), listener, errorListener);
    }

    @Override
    public q<JSONObject> h(l response) {
        // Charset and JSON parse failures come back as an error result wrapping the exception, not
        // as a thrown exception.
        try {
            String jsonString = new String(response.a, k.i.u0(response.b, "utf-8"));
            JSONObject output = new JSONObject(jsonString);
            return new q<JSONObject>(output, k.i.t0(response));
        }catch (UnsupportedEncodingException ex) {
            return new q<JSONObject>(new n(ex));
        } catch (JSONException ex) {
            return new q<JSONObject>(new n(ex));
        }
    }
}
