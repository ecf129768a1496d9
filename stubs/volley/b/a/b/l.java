// Stand-in: Volley's NetworkResponse under the obfuscated name; a = data, b = headers.
package b.a.b;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class l extends NetworkResponse {
    public final byte[] a;
    public final Map<String, String> b;

    public l(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        a = response.data;
        b = response.headers;
    }
}
