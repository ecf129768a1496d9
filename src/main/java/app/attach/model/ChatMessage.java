/*
 * Mutable holder whose fields start null. ChatMessageAdapter needs headerImgId and attachImgId
 * set, with empty meaning no image.
 */
package app.attach.model;

/**
 * One support ticket message.
 */
public class ChatMessage {
    public String date;
    public String name;
    public String text;
    public String seenIcon;
    public String attachImgId;
    public String attachImgExt;
    public String headerImgId;
    public String headerImgExt;
}
