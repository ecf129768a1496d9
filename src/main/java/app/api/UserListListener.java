package app.api;

import app.attach.model.ChatMessage;

import java.util.List;

/**
 * Result callback carrying a success flag, a message, a status code, an int total and chat
 * messages.
 */
public interface UserListListener {
    void onUserList(boolean ok, String message, String code, int total, List<ChatMessage> list);
}
