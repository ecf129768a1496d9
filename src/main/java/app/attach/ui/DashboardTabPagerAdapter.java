package app.attach.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.account.callbacks.AffiliateFragment;
import app.account.callbacks.InvitedFragment;
import app.account.callbacks.WalletFragment;

/**
 * Three-page pager: wallet, invited and affiliate, in that order.
 */
public class DashboardTabPagerAdapter extends FragmentPagerAdapter {

    public DashboardTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // page count
    @Override
    public int getCount() {
        // Must equal the number of cases in getItem; any other index falls back to the wallet page.
        return 3;
    }

    // fragment shown on the given page
    @Override
    public Fragment getItem(int pos) {
        Fragment fragment;
        switch (pos) {
            case 0:
                fragment = WalletFragment.newInstance();
                break;
            case 1:
                fragment = InvitedFragment.newInstance();
                break;
            case 2:
                fragment = AffiliateFragment.newInstance();
                break;
            default:
                fragment = WalletFragment.newInstance();
                break;
        }
        return fragment;
    }
}
