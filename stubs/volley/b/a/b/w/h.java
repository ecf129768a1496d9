// Stand-in: Volley's JsonRequest under the obfuscated name; h(l) is parseNetworkResponse.
package b.a.b.w;

import b.a.b.l;
import b.a.b.o;
import b.a.b.q;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

public abstract class h<T> extends o<T> {
    private final q.b_2<T> listener;
    private final String body;

    public h(int method, String url, String body, q.b_2<T> listener, q.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    public abstract q<T> h(l response);

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return h(new l(response)).response;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}
