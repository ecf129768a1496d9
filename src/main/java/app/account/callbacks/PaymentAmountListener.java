/*
 * Spinner selection listener for the plan screen: each selection writes "You should pay <cost>
 * USDT!" into the fragment's costText, taking the cost from the plan at the selected position.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util.PreferenceStore;

public class PaymentAmountListener implements AdapterView.OnItemSelectedListener {
    /**
     * Owning fragment; its profileData and costText are read on every selection.
     */
    public final ProfilePlanFragment fragment;

    public PaymentAmountListener(final ProfilePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes profileData.registerCostPlans directly, so the spinner must list the plans in the
        // same order and number.
        PreferenceStore.setCombinedText(PreferenceStore.builderOf("You should pay "), fragment.profileData.registerCostPlans.get(position).cost, " USDT!", fragment.costText);
    }

    /**
     * No action here, so the cost text keeps whatever the last selection wrote.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }
}
