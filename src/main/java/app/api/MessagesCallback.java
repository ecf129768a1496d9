package app.api;

import app.attach.model.AppStoreItem;

import java.util.List;

/**
 * Receives a loaded item list with its heading and page count.
 */
public interface MessagesCallback {

    /**
     * Delivers one page of items with its heading icon, title and page count.
     */
    void onMessagesLoaded(boolean retCode, String retMsg, String retCod, String headingIcon, String title, int pageCount, List<AppStoreItem> result);

}
