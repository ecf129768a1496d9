package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.util.PreferenceStore;

/**
 * Shows the price of the selected plan for the right-side activation.
 */
public class RightSetPlanSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ProfilePlanFragment owner;

    public RightSetPlanSelectionListener(ProfilePlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes profileData.rightPlans directly, so spinner entries must keep
        // the same order as rightPlans. For example, position 2 shows "You should pay " +
        // rightPlans.get(2).cost + " USDT!".
        PreferenceStore.setCombinedText(PreferenceStore.builderOf("You should pay "), owner.profileData.rightPlans.get(position).cost, " USDT!", owner.costTextRight);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
