package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.util.PreferenceStore;

/**
 * The spinner position indexes host.profileData.leftPlans directly, so the spinner items must
 * match that list's order and size.
 */
public class LeftSetPlanSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ProfilePlanFragment host;
    public LeftSetPlanSelectionListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PreferenceStore.setCombinedText(PreferenceStore.builderOf("You should pay "), host.profileData.leftPlans.get(position).cost, " USDT!", host.costTextLeft);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
