package app.api;

/**
 * AppUtils under the name these callers use.
 */
public class ResponseParser extends AppUtils {
}
