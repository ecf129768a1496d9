package app.attach.model;

/**
 * One item of the app store.
 */
public class AppStoreItem {
}
