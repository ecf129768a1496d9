package app.api;

import android.content.Context;

import a.b.k.k;

/**
 * The app store's requests, the same helpers as a.b.k.k.i under other names.
 */
public class ApiClient {
    public static void fetchAppStore(Context context, String id, String flag, String page, String perPage, MessagesCallback callback) { k.i.fetchAppStore(context, id, flag, page, perPage, callback); }

    public static void refreshToken(Context context, ResultListener callback) { k.i.Y(context, callback); }
}
