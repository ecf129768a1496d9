/*
 * Shows wallet HistoryEntry rows and opens a PopActivity popup through WalletItemClickListener on
 * tap. Unlike PurpleIconTableAdapter, it fills the row's first title and value slots from the
 * entry's second fields and the second slots from its third fields, while reusing the same view
 * ids in its own layout.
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

public class WalletItemAdapter extends RecyclerView.Adapter {

    public List<HistoryEntry> items;
    public Context context;

    // binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WalletItemViewHolder holder = (WalletItemViewHolder) viewHolder;
        HistoryEntry item = items.get(position);
        // title1 shows title2 and title2 shows title3. The values follow the same shift: value1
        // shows value2 and value2 shows value3.
        holder.title1.setText(item.title2);
        holder.title2.setText(item.title3);
        holder.value1.setText(item.value2);
        holder.value2.setText(item.value3);
        holder.icon.setText(item.icon);

        // Each bind also clears the shared AppState.historyFlag, as the purple table adapter does.
        AppState.historyFlag = false;
        holder.itemView.setOnClickListener(new WalletItemClickListener(this, item));
    }

    // inflates a new row
    @Override
    public WalletItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // normal_wallet_item must define the five ids the holder looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.normal_wallet_item, parent, false);
        return new WalletItemViewHolder(view);
    }

    public WalletItemAdapter(List<HistoryEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // row count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class WalletItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title1, title2, value1, value2, icon;

        public WalletItemViewHolder(View itemView) {
            super(itemView);

            title1 = itemView.findViewById(R.id.title1_purple_ic_table);
            title2 = itemView.findViewById(R.id.title2_purple_ic_table);
            value1 = itemView.findViewById(R.id.value1_purple_ic_table);
            value2 = itemView.findViewById(R.id.value2_purple_ic_table);
            icon = itemView.findViewById(R.id.icon_purple_table);
        }
    }
}
