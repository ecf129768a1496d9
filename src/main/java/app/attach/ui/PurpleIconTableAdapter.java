/*
 * Shows HistoryEntry rows with two titles, two values and an icon text, and makes each row open a
 * detail popup through PurpleIconTableClickListener. The listener receives the entry object
 * itself, so the popup gets that entry's full set of titles and values, more than the row
 * displays.
 */
package app.attach.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.attach.model.AppState;
import app.attach.model.HistoryEntry;

import com.company.fsb.R;

import java.util.List;

public class PurpleIconTableAdapter extends RecyclerView.Adapter {

    public List<HistoryEntry> items;
    public Context context;

    // binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PurpleIconTableViewHolder holder = (PurpleIconTableViewHolder) viewHolder;
        HistoryEntry item = items.get(position);
        holder.title1.setText(item.title1);
        holder.title2.setText(item.title2);
        holder.value1.setText(item.value1);
        holder.value2.setText(item.value2);
        // The icon view is a TextView, so item.icon is shown as text.
        holder.icon.setText(item.icon);

        // Every bind sets the shared AppState.historyFlag to false, so it is false once any row of
        // this list has been bound.
        AppState.historyFlag = false;
        // The listener holds the entry, not the position, so it still refers to the same entry if
        // rows move.
        holder.itemView.setOnClickListener(new PurpleIconTableClickListener(this, item));
    }

    // inflates a new row
    @Override
    public PurpleIconTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.purple_icon_table, parent, false);
        return new PurpleIconTableViewHolder(view);
    }

    public PurpleIconTableAdapter(List<HistoryEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // row count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PurpleIconTableViewHolder extends RecyclerView.ViewHolder {

        public TextView title1, title2, value1, value2, icon;

        public PurpleIconTableViewHolder(View itemView) {
            super(itemView);

            title1 = itemView.findViewById(R.id.title1_purple_ic_table);
            title2 = itemView.findViewById(R.id.title2_purple_ic_table);
            value1 = itemView.findViewById(R.id.value1_purple_ic_table);
            value2 = itemView.findViewById(R.id.value2_purple_ic_table);
            icon = itemView.findViewById(R.id.icon_purple_table);
        }
    }
}
