package app.attach.model;

/**
 * One member of the user's downline.
 */
public class SubItem {
    public String value1, value1Detail, value2, value2Detail, value3, value4, number;
    public int colorRes;
}
