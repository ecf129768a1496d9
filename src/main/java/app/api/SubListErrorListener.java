package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SubListErrorListener implements Response.ErrorListener {

    public final SubListListener view;

    public SubListErrorListener(SubListListener view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Connection failures report code "0", a zero count and a null list.
        view.onSubList(false, "Can't connect to server! please check your internet connection.", "0", 0, null);
    }
}
