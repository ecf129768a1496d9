package app.attach.model;

/**
 * One member of the user's downline.
 */
public class GiftRecord {
}
