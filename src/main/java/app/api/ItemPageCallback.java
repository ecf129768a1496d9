package app.api;

import app.attach.model.AppStoreItem;

import java.util.List;

/**
 * Receives a loaded item list with its maximum, downloaded and page count.
 */
public interface ItemPageCallback {

    /**
     * Delivers one page of items with its maximum, downloaded and page count.
     */
    void onItemPage(boolean success, String message, String code, String maximum, String downloaded, int pageCount, List<AppStoreItem> items);

}
