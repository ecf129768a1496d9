// Stand-in: Volley's Response and its two listeners under the obfuscated names; the listeners
// extend Volley's, so the app's listeners fit the real JsonObjectRequest too.
package b.a.b;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class q<T> {
    public final Response<T> response;

    public q(T result, Cache.Entry entry) {
        response = Response.success(result, entry);
    }

    public q(u error) {
        response = Response.error(error);
    }

    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    public interface a_2 extends Response.ErrorListener {
        void a(u error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(error instanceof u ? (u) error : new u(error));
        }
    }
}
