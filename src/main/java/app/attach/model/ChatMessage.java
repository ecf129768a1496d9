package app.attach.model;

/**
 * One support ticket message.
 */
public class ChatMessage {
}
