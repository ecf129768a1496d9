// Stand-in: Volley's Request under the obfuscated name; field n is the retry policy.
package b.a.b;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public abstract class o<T> extends Request<T> {
    public f n;

    public o(int method, String url, q.a_2 errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue queue) {
        if (n != null) setRetryPolicy(n);
        return super.setRequestQueue(queue);
    }
}
