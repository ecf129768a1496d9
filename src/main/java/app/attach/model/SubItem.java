package app.attach.model;

/**
 * One member of the user's downline.
 */
public class SubItem {
    public String id, hand, name, plan, cost, date, level;
    public int colorRes;
}
