package app.attach.ui;

import androidx.fragment.app.Fragment;

import app.account.callbacks.TotalProfitFragment;
import app.account.callbacks.WalletFragment;

/**
 * Two pages, wallet then total profit. Any index other than 1 shows the wallet, so getCount() must stay
 * 2.
 */
public class ProfitTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public ProfitTabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    // page count
    @Override
    public int getCount() {
        return 2;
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
                fragment = TotalProfitFragment.newInstance();
                break;
            default:
                fragment = WalletFragment.newInstance();
                break;
        }
        return fragment;
    }
}
