package app.attach.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.res.ResourcesCompat;

import app.api.SessionStore;
import app.attach.model.SubItem;
import app.api.ApiClient;

import com.company.fsb.R;

import java.util.List;

/**
 * SubItem rows. Tapping a row requests its sub-records and inserts them below it. It holds an
 * Activity because the callbacks show dialogs, restart the app and finish the screen.
 */
public class SubItemAdapter extends RecyclerView.Adapter {

    public List<SubItem> items;
    public Activity activity;
    public SessionStore session;

    public SubItemAdapter(List<SubItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // Built from the activity. The callbacks read the user id and prefs from it.
        this.session = new SessionStore(activity);
    }

    /**
     * Static helper shared by SubItemListCallback and SubItemTokenCallback. The callback carries
     * action, ids and index so the request can be repeated after login.
     */
    public static void refreshToken(SubItemAdapter adapter,
                                       String action, String parentId, String level, int index) {
        ApiClient.refreshToken(adapter.activity,
                new SubItemTokenCallback(adapter, action, parentId, level, index));
    }

    // binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubItemViewHolder holder = (SubItemViewHolder) viewHolder;
        SubItem subItem = items.get(position);
        // Cleared on every bind because holders are reused and nothing here sets it from the
        // record.
        holder.loadSub.setText(null);
        // An empty hand shows id alone; otherwise it shows "id - hand". The same applies to name
        // and plan. Hand and plan must not be null.
        if (!subItem.hand.equalsIgnoreCase(""))
            holder.value1.setText(subItem.id + " - " +
                    subItem.hand);
        else
            holder.value1.setText(subItem.id);

        if (!subItem.plan.equalsIgnoreCase(""))
            holder.value2.setText(subItem.name + " - " +
                    subItem.plan);
        else
            holder.value2.setText(subItem.name);

        holder.value3.setText(subItem.cost);
        holder.value4.setText(subItem.date);
        holder.numberSub.setText(subItem.level);
        // One colorRes value tints the number background and all four titles, so each record has a
        // single colour.
        holder.numberSub.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(),
                subItem.colorRes, null));
        holder.title1.setTextColor(ResourcesCompat.getColor(activity.getResources(),
                subItem.colorRes, null));
        holder.title2.setTextColor(ResourcesCompat.getColor(activity.getResources(),
                subItem.colorRes, null));
        holder.title3.setTextColor(ResourcesCompat.getColor(activity.getResources(),
                subItem.colorRes, null));
        holder.title4.setTextColor(ResourcesCompat.getColor(activity.getResources(),
                subItem.colorRes, null));

        // position goes to the listener so the click can work out the insertion index.
        holder.itemView.setOnClickListener(new SubItemClickListener(this, subItem, position));
    }

    // inflates a new row
    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sub_item, parent, false);
        return new SubItemViewHolder(view);
    }

    // row count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title1, title2, title3, title4;
        public TextView value1, value2, value3, value4;
        public TextView loadSub, numberSub;

        public SubItemViewHolder(View itemView) {
            super(itemView);

            title1 = itemView.findViewById(R.id.title1_purple_ic_table);
            title2 = itemView.findViewById(R.id.title2_purple_ic_table);
            title3 = itemView.findViewById(R.id.title3_purple_ic_table);
            title4 = itemView.findViewById(R.id.title4_purple_ic_table);

            value1 = itemView.findViewById(R.id.value1_purple_ic_table);
            value2 = itemView.findViewById(R.id.value2_purple_ic_table);
            value3 = itemView.findViewById(R.id.value3_purple_ic_table);
            value4 = itemView.findViewById(R.id.value4_purple_ic_table);

            loadSub = itemView.findViewById(R.id.load_sub);
            numberSub = itemView.findViewById(R.id.number_sub);
        }
    }
}
