package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.util.PreferenceStore;

/**
 * Spinner position is used directly as an index into profileData.leftPlans. The spinner
 * entries must therefore be in the same order as that list. An amount of "50" shows "You should
 * pay 50 USDT!".
 */
public class LeftUpgradePlanSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ProfilePlanFragment owner;

    public LeftUpgradePlanSelectionListener(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Update pay text with selected payment amount
        PreferenceStore.setCombinedText(
            PreferenceStore.builderOf("You should pay "),
            owner.profileData.leftPlans.get(position).cost, " USDT!",
            owner.costTextUpgradeLeft);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
