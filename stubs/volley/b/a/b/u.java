// Stand-in: Volley's VolleyError under the obfuscated name the app was written against.
package b.a.b;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(VolleyError cause) {
        super(cause.networkResponse);
        initCause(cause);
    }

    public u(Throwable cause) {
        super(cause);
    }
}
