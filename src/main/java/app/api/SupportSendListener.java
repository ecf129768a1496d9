package app.api;

import app.attach.model.ChatMessage;

/**
 * Takes the reply to a sent support message.
 */
public interface SupportSendListener {
    void onResponse(boolean ok, String message, String code, ChatMessage chatMessage);
}
