/*
 * Supplies the four main pages: a dashboard, the app store, profit and profile. The dashboard page
 * reads the "user_type" string from the "preference" SharedPreferences each time it is created, so
 * the choice follows whatever was stored last.
 */
package app.attach.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.account.callbacks.AppStoreFragment;
import app.account.callbacks.BinaryDashboardFragment;
import app.account.callbacks.NormalDashboardFragment;
import app.account.callbacks.ProfileFragment;
import app.account.callbacks.ProfitFragment;

public class UserTypePagerAdapter extends FragmentPagerAdapter {
    public Context context;

    public UserTypePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // page count
    @Override
    public int getCount() {
        // Must match the four page cases in getItem.
        return 4;
    }

    // fragment shown on the given page
    @Override
    public Fragment getItem(int pos) {
        Fragment fragment;
        SharedPreferences prefs = context.getSharedPreferences(
                "preference", Context.MODE_PRIVATE);
        switch (pos) {
            case 0:
                // "1" in any case gives the normal dashboard. Any other value, including a missing
                // key, gives the binary dashboard.
                if (prefs.getString("user_type", "").equalsIgnoreCase("1"))
                {
                    fragment = NormalDashboardFragment.newInstance();
                }
                else
                {
                    fragment = BinaryDashboardFragment.newInstance();
                }
                break;
            case 1:
                fragment = AppStoreFragment.newInstance();
                break;
            case 2:
                fragment = ProfitFragment.newInstance();
                break;
            case 3:
                fragment = ProfileFragment.newInstance();
                break;
            // Indexes outside 0 to 3 repeat page 0's choice, though getCount keeps the pager
            // within 0 to 3.
            default:
                if (prefs.getString("user_type", "").equalsIgnoreCase("1"))
                {
                    fragment = NormalDashboardFragment.newInstance();
                }
                else
                {
                    fragment = BinaryDashboardFragment.newInstance();
                }
                break;
        }
        return fragment;
    }
}
