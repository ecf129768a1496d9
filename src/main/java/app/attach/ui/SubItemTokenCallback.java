/*
 * Handles the reply to a token refresh started by SubItemAdapter.refreshToken. Failure shows the
 * server message, and codes "0" and "1" also restart the app after 4000 ms. Success stores the
 * token under "token" before any retry, so the repeated request is sent after the save.
 */
package app.attach.ui;

import app.api.AppUtils;
import app.api.ResultListener;
import app.util.PreferenceStore;
import app.api.ApiClient;

/**
 * Runs after refreshToken. On success it saves the token and repeats the pending "sub"
 * request.
 */
public class SubItemTokenCallback implements ResultListener {
    public final SubItemAdapter adapter;
    public final String action,
            parentId, level;
    public final int index;

    public SubItemTokenCallback(SubItemAdapter adapter, String action,
                              String parentId, String level, int index) {

        this.adapter = adapter;
        this.action = action;
        this.parentId = parentId;
        this.level = level;
        this.index = index;
    }

    @Override
    public void onResult(boolean isSuccess, String message, String responseCode, String token) {
        if (isSuccess) {
            PreferenceStore.put(adapter.session.prefs,
                    "token", token);

            // The action is matched ignoring case; for any other action the token is stored and
            // nothing is sent.
            if (action.equalsIgnoreCase("sub")) {

                // index is the insert position the first callback held, so the results still go
                // directly below the tapped row.
                ApiClient.fetchSubList(adapter.activity,
                        adapter.session.getUserId(),
                        parentId, level,
                        new SubItemListCallback(adapter,
                                index, parentId, level));
            }

        } else if (!responseCode.equalsIgnoreCase("1")
                && !responseCode.equalsIgnoreCase("0")) {
            // Any failure code other than "0" or "1" only shows the message.
            AppUtils.showSnackbar(adapter.activity,
                    message);
        } else {
            // Reached only for codes "0" and "1", in any case.
            AppUtils.showSnackbar(adapter.activity,
                    message);

            AppUtils.restartAppDelayed(adapter.activity,
                    4000);
        }
    }
}
