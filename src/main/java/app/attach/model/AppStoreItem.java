package app.attach.model;

/**
 * One item of the app store.
 */
public class AppStoreItem {
    public String id, title, cost, size, added, imgId, imgExt;
}
