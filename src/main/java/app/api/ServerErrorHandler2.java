package app.api;

/**
 * Responsible for handling server connection errors.
 */
public final class ServerErrorHandler2 implements b.a.b.q.a_2 {
    public final UserListListener callback;

    public ServerErrorHandler2(UserListListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(b.a.b.u error) {
        // Network errors report page count 0 and a null list, the same as the parse-failure path.
        callback.onUserList(false,
                "Can't connect to server! please check your internet connection.",
                "0",
                0,
                null);
    }
}
