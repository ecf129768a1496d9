package app.api;

import app.account.callbacks.RightUpgradeCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RightUpgradeErrorListener implements Response.ErrorListener {
    public final RightUpgradeListener callback;

    public RightUpgradeErrorListener(RightUpgradeListener callback) {
        this.callback = callback;
    }

    /**
     * Ignores the error details and always reports code "0". The handler must also be an
     * RightUpgradeCallback.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ((RightUpgradeCallback) this.callback).onUpgradeResult(false,
                "Can't connect to server! please check your internet connection.",
                "0"
        );
    }
}
