package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.account.callbacks.LeftUpgradeCallback;

/**
 * Responsible for handling server connection errors.
 */
public final class LeftUpgradeErrorListener implements Response.ErrorListener {
    public final LeftUpgradeListener callback;

    public LeftUpgradeErrorListener(LeftUpgradeListener callback) {
        this.callback = callback;
    }

    /**
     * The error is ignored. callback must implement LeftUpgradeCallback and receives failure with code
     * "0".
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((LeftUpgradeCallback) callback).onUpgradeResult(false,
                "Can't connect to server! please check your internet connection.",
                "0");
    }
}
