package app.api;

import app.attach.model.ChatMessage;

import java.util.List;

/**
 * Result callback carrying a success flag, a message, a status code, a page count and chat
 * messages.
 */
public interface TicketListListener {
    void onTicketList(boolean ok, String message, String code, int pageCount, List<ChatMessage> messages);
}
