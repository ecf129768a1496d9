package app.attach.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.account.callbacks.ProfileEditFragment;
import app.account.callbacks.ProfileDetailsFragment;
import app.account.callbacks.ProfilePlanFragment;

/**
 * Three profile pages in order: view, edit and plan.
 */
public class ProfileTabPagerAdapter extends FragmentPagerAdapter {

    public ProfileTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // page count
    @Override
    public int getCount() {
        // Must equal the number of cases in getItem; any other index falls back to ProfileDetailsFragment.
        return 3;
    }

    // fragment shown on the given page
    @Override
    public Fragment getItem(int pos) {
        Fragment fragment;
        switch (pos) {
            case 0:
                fragment = ProfileDetailsFragment.newInstance();
                break;
            case 1:
                fragment = ProfileEditFragment.newInstance();
                break;
            case 2:
                fragment = ProfilePlanFragment.newInstance();
                break;
            default:
                fragment = ProfileDetailsFragment.newInstance();
                break;
        }
        return fragment;
    }
}
