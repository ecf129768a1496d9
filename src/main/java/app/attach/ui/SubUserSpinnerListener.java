/*
 * Turns a spinner choice on a sub-user row into a hand code stored in AppState.profileData. Level
 * 1 writes into binaryUsers, level 2 into leftUsers and level 3 into rightUsers, each at the row's
 * bound position. Choice 0 gives code 2 × level − 1 and choice 1 gives 2 × level, so level 3 gives
 * "5" or "6".
 */
package app.attach.ui;

import android.view.View;
import android.widget.AdapterView;

import app.attach.model.AppState;
import app.attach.model.ProfileData;

public class SubUserSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SubUserAdapter adapter;
    public final int position;

    public SubUserSpinnerListener(SubUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        ProfileData data = AppState.profileData;
        int handLevel = adapter.handLevel;

        // Any other level, or a choice other than 0 or 1, changes nothing.
        if (handLevel == 1) {

            if (pos == 0) {
                data.binaryUsers.get(position).hand = "1";
            }

            if (pos == 1) {
                data.binaryUsers.get(position).hand = "2";
            }
        } else if (handLevel == 2) {

            if (pos == 0) {
                data.leftUsers.get(position).hand = "3";
            }

            if (pos == 1) {
                data.leftUsers.get(position).hand = "4";
            }
        } else if (handLevel == 3) {

            if (pos == 0) {
                data.rightUsers.get(position).hand = "5";
            }

            if (pos == 1) {
                data.rightUsers.get(position).hand = "6";
            }
        }

        AppState.profileData = data;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
