package app.api;

import b.a.b.q;
import b.a.b.u;

public final class PagedErrorListener implements q.a_2 {
    public final MessagesCallback callback;

    public PagedErrorListener(MessagesCallback callback) {
        this.callback = callback;
    }

    /**
     * Network failures report code "0" with null strings, zero pages and a null list.
     */
    @Override
    public void a(u error) {
        this.callback.onMessagesLoaded(false,
            "Can't connect to server! please check your internet connection.",
            "0",
            null,
            null,
            0,
            null
        );
    }
}
