/*
 * Handles a tap on a SubItem row by requesting that row's sub-records through
 * ApiClient.fetchSubList, using the session's user id and the row's id and level. The reply goes
 * to SubItemListCallback, which inserts the results just below the tapped row.
 */
package app.attach.ui;

import android.view.View;

import app.attach.model.SubItem;
import app.api.ApiClient;

public class SubItemClickListener implements View.OnClickListener {
    public final SubItemAdapter adapter;
    public final SubItem subItem;
    public final int position;

    public SubItemClickListener(SubItemAdapter adapter, SubItem subItem,
                                int position) {
        this.adapter = adapter;
        this.subItem = subItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // One past the tapped row. For example, tapping row 2 makes SubItemListCallback insert
        // results starting at index 3.
        int pos = position + 1;
        ApiClient.fetchSubList(adapter.activity,
                adapter.session.getUserId(),
                subItem.id, subItem.level,
                new SubItemListCallback(adapter,
                        pos,
                        subItem.id, subItem.level));
    }
}
