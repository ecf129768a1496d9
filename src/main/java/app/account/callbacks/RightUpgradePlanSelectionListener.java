package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.util.PreferenceStore;

public class RightUpgradePlanSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ProfilePlanFragment fragment;

    public RightUpgradePlanSelectionListener(ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes profileData.rightPlans directly. The spinner items must match that list in
        // order and count, or get throws.
        PreferenceStore.setCombinedText(PreferenceStore.builderOf("You should pay "), fragment.profileData.rightPlans.get(position).cost, " USDT!", fragment.costTextUpgradeRight);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
