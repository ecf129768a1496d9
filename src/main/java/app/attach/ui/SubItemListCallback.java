/*
 * Receives the sub-record list for one SubItem row. On success it inserts the records into the
 * adapter's list at the stored position and refreshes the view. On failure the response code
 * chooses between a message, a delayed restart, a return to SplashActivity, or a token refresh
 * that repeats the same request.
 */
package app.attach.ui;

import android.content.Intent;

import app.api.AppUtils;
import app.api.SubListListener;
import app.attach.model.SubItem;
import app.util.PreferenceStore;

import com.company.fsb.views.activity.SplashActivity;

import java.util.List;

public class SubItemListCallback implements SubListListener {
    public final SubItemAdapter adapter;
    public final int position;
    public final String parentId, level;

    public SubItemListCallback(SubItemAdapter adapter,
                                int position, String parentId, String level) {

        this.adapter = adapter;
        this.position = position;
        this.parentId = parentId;
        this.level = level;
    }

    @Override
    public void onSubList(boolean isSuccess, String message,
                           String responseCode, int total, List<SubItem> items) {
        if (isSuccess) {
            // List.addAll shifts rows from position onward down, and position must lie between 0
            // and the list size or it throws. For example, with 5 rows and position 3, three
            // results take indices 3 to 5, and old rows 3 and 4 move to 6 and 7.
            adapter.items.addAll(position, items);
            // notifies the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
        } else {
            // On failure responseCode is compared directly, so it must not be null.
            if (responseCode.equalsIgnoreCase("0")
                    || responseCode.equalsIgnoreCase("1")) {

                AppUtils.showSnackbar(adapter.activity,
                        message);
                AppUtils.restartAppDelayed(adapter.activity,
                        4000);
            } else if (responseCode.equalsIgnoreCase("0201") ||
                    responseCode.equalsIgnoreCase("0103")) {

                // Codes "0201" and "0103" also blank the stored user_id before leaving, while
                // "0104" leaves it.
                PreferenceStore.put(adapter.session.prefs,
                        "user_id", "");
                adapter.activity.startActivity(new Intent(
                        adapter.activity, SplashActivity.class));
                adapter.activity.finish();
            } else if (responseCode.equalsIgnoreCase("0104")) {
                adapter.activity.startActivity(new Intent(
                        adapter.activity, SplashActivity.class));
                adapter.activity.finish();
            } else if (responseCode.equalsIgnoreCase("0003")
                    || responseCode.equalsIgnoreCase("0004")) {
                // The stored position is passed on, so the repeated request inserts at the same
                // index.
                SubItemAdapter.refreshToken(adapter,
                        "sub", parentId,
                        level, position);
            } else {
                AppUtils.showSnackbar(adapter.activity,
                        message);
                return;
            }
        }
    }
}
