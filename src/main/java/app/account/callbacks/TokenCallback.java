package app.account.callbacks;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

/**
 * On success, stores value as the new token and reloads the profile when page is "profile".
 */
public class TokenCallback implements ResultListener {

    public final ProfileFragment fragment;
    public final String page;

    public TokenCallback(ProfileFragment fragment, String page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResult(boolean status, String msg, String code, String value) {
        // The page was left while the request was out: nothing is shown.
        if (!fragment.isAdded()) return;
        if(status){
            PreferenceStore.put(fragment.session.prefs, "token", value);
            if (page.equalsIgnoreCase("profile"))
                fragment.loadProfile();
        }
        else if(code.equalsIgnoreCase("1") || code.equalsIgnoreCase("0")){
            AppUtils.showSnackbar(fragment.getActivity(), msg);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000L);
        }
        else{
            // Any failure other than codes 1 and 0 only shows the message.
            AppUtils.showSnackbar(fragment.getActivity(), msg);
        }
    }
}
