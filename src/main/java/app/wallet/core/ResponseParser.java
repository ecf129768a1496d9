package app.wallet.core;

/**
 * AppUtils under the name these callers use.
 */
public class ResponseParser extends app.api.AppUtils {
}
