/*
 * Reports any failure of the introducer check request to the stored IntroducerCheckListener as an
 * unsuccessful result, without reading the VolleyError.
 */
package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IntroducerCheckErrorListener implements Response.ErrorListener {

    public final IntroducerCheckListener view;

    public IntroducerCheckErrorListener(IntroducerCheckListener view) {
        this.view = view;
    }

    /**
     * Every error reports code "0" and a fixed message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The last three arguments are always null on this path.
        view.onResult(false, "Can't connect to server! please check your internet connection.", "0", null, null, null);
    }
}
