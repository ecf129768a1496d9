/*
 * Callback for a reply listing sub items with a total count.
 */
package app.api;

import app.attach.model.SubItem;

import java.util.List;

public interface SubListListener {
    void onSubList(boolean ok, String message, String code, int total, List<SubItem> items);
}
