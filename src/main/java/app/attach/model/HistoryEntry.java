package app.attach.model;

/**
 * One row of a history table: its icon, title and label/value pairs.
 */
public class HistoryEntry {
}
