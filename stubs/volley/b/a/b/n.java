// Stand-in: Volley's ParseError under the obfuscated name the app was written against.
package b.a.b;

public class n extends u {
    public n(Throwable cause) {
        super(cause);
    }
}
