package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.util.PreferenceStore;

/**
 * The spinner position indexes host.profileData.binaryPlans directly, so the spinner items must match
 * that list's order and size.
 */
public class SetBinaryPlanSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ProfilePlanFragment host;
    public SetBinaryPlanSelectionListener(ProfilePlanFragment fragment) {
        this.host = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PreferenceStore.setCombinedText(PreferenceStore.builderOf("You should pay "), host.profileData.binaryPlans.get(position).cost, " USDT!", host.costTextSetBinary);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
