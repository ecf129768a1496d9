/*
 * Stores a fresh token under "token" on success and then reruns the ProfileEditFragment step named
 * by action. The action strings are the ones the edit callbacks pass to
 * ProfileEditFragment.refreshToken.
 */
package app.account.callbacks;

import app.api.AppUtils;
import app.api.ResultListener;

import app.util.PreferenceStore;

public class ProfileActionCallback implements ResultListener {

    public final ProfileEditFragment fragment;
    /**
     * action is matched case-insensitively. A value outside the six listed runs nothing beyond
     * storing the token.
     */
    public final String action;

    public ProfileActionCallback(ProfileEditFragment fragment, String action) {
        this.fragment = fragment; this.action = action;
    }

    @Override
    public void onResult(boolean success, String message, String error, String token) {
        if (success)
        {
            // The token is stored before dispatch, so it is already in preferences when the chosen
            // step runs.
            PreferenceStore.put(fragment.session.preferences,"token",token);
            if (action.equalsIgnoreCase("profile_info"))
            {
                ProfileEditFragment.saveProfile(fragment);
                return;
            }
            if (action.equalsIgnoreCase("email_change"))
            {
                ProfileEditFragment.changeEmail(fragment);
                return;
            }
            if (action.equalsIgnoreCase("email_activation"))
            {
                ProfileEditFragment.activateEmail(fragment);
                return;
            }
            if (action.equalsIgnoreCase("wallet_erc"))
            {
                ProfileEditFragment.changeErcWallet(fragment);
                return;
            }
            if (action.equalsIgnoreCase("wallet_trc"))
            {
                ProfileEditFragment.changeTrcWallet(fragment);
                return;
            }
            if (action.equalsIgnoreCase("change_pin"))
            {
                ProfileEditFragment.changePassword(fragment);
            }
        }
        else if (error.equalsIgnoreCase("1") || error.equalsIgnoreCase("0"))
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
            AppUtils.restartAppDelayed(fragment.getActivity(), 4000);
        }
        else
        {
            AppUtils.showSnackbar(fragment.getActivity(),message);
        }
    }
}
