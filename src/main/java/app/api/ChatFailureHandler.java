package app.api;

import app.auth.callback.SupportSendCallback;

/**
 * Responsible for handling server connection errors.
 */
public final class ChatFailureHandler implements b.a.b.q.a_2 {

    public final HistoryMarker callback;

    public ChatFailureHandler(HistoryMarker callback) {
        this.callback = callback;
    }

    /**
     * Network errors reach SupportSendCallback with a null message object and code "0"; callback
     * must implement it.
     */
    @Override
    public void a(b.a.b.u error) {
        ((SupportSendCallback) callback).onResponse(false,
                "Can't connect to server! please check your internet connection.",
                "0",
                null);
    }
}
