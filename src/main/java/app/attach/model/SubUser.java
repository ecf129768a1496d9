/*
 * Mutable holder for a sub-user's id, name and hand; each setter only assigns its public field.
 */
package app.attach.model;

public class SubUser {
    public String id;
    public String name;
    public String hand;

    public void setId(String id) { this.id = id; }

    public void setName(String name) { this.name = name; }

    public void setHand(String hand) { this.hand = hand; }
}
