package app.attach.model;

/**
 * One row of a history table: its icon, title and up to six label/value pairs.
 */
public class HistoryEntry {
    public String icon, title;
    public String title1, title2, title3, title4, title5, title6;
    public String value1, value2, value3, value4, value5, value6;
}
