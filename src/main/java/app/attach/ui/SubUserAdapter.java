/*
 * Lists sub-users for one hand level, each row with a title and a two-choice spinner naming the
 * left and right sides for that level. A spinner change goes to SubUserSpinnerListener, which
 * writes a hand code into the matching list of AppState.profileData. Binding reads each row's hand
 * back to preselect the spinner.
 */
package app.attach.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.attach.model.SubUser;

import com.company.fsb.R;

import java.util.List;

public class SubUserAdapter extends RecyclerView.Adapter {

    public List<SubUser> items;
    public Context context;
    /**
     * Expected to be 1, 2 or 3. It picks both the spinner labels here and the list and codes the
     * listener writes.
     */
    public int handLevel;

    public SubUserAdapter(List<SubUser> items, Context context, int handLevel) {

        this.items = items;
        this.context = context;
        this.handLevel = handLevel;
    }

    // binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubUserViewHolder holder = (SubUserViewHolder) viewHolder;
        SubUser info = items.get(position);
        // For example, id "Gold" and name "7" give "Set Gold (7) in Hand".
        String message = "Set " + info.id + " (" + info.name + ") in Hand";
        holder.title.setText(message);
        String[] sideNames = new String[2];
        // setupSpinner is an instance method, so a helper object is made on each bind.
        AppUtils helper = new AppUtils();
        // For example, level 2 labels the choices "Left of left" and "Right of left", which the
        // listener stores as "3" and "4".
        if (handLevel == 1) {
            sideNames[0] = "Left";
            sideNames[1] = "Right";
        } else if (handLevel == 2) {
            sideNames[0] = "Left of left";
            sideNames[1] = "Right of left";
        } else if (handLevel == 3) {
            sideNames[0] = "Left of right";
            sideNames[1] = "Right of right";
        }
        helper.setupSpinner(sideNames, holder.spinner, context);
        // A rebound row shows the side already chosen: the right side's code is 2 * handLevel.
        holder.spinner.setSelection(info.hand.equals(String.valueOf(2 * handLevel)) ? 1 : 0);
        // The new listener carries this bind's position, so choices are written to the row now
        // shown.
        holder.spinner.setOnItemSelectedListener(new SubUserSpinnerListener(this, position));
    }

    // inflates a new row
    @Override
    public SubUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sub_user_item, parent, false);
        return new SubUserViewHolder(view);
    }

    // row count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SubUserViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public Spinner spinner;

        public SubUserViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_sub_user_title);
            spinner = itemView.findViewById(R.id.spinner_sub_user);
        }
    }
}
