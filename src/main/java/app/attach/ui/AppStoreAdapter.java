/*
 * Lists app store entries: each row shows an AppStoreItem's title, cost and size, toggles a
 * downloaded badge from its added flag, and loads its picture with AppUtils.loadImageIntoView. A
 * tap goes to AppStoreItemClickListener, which reads this adapter's public items and context
 * fields to start AppDetailActivity for the tapped item.
 */
package app.attach.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.attach.model.AppStoreItem;

import com.company.fsb.R;

import java.util.List;

public class AppStoreAdapter extends RecyclerView.Adapter {

    /**
     * Read by AppStoreItemClickListener at tap time as well as by this adapter.
     */
    public List<AppStoreItem> items;
    public Context context;

    // binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppStoreViewHolder holder = (AppStoreViewHolder) viewHolder;
        holder.name.setText(items.get(position).title);
        holder.cost.setText(items.get(position).cost);
        holder.size.setText(items.get(position).size);

        // Only "1" (any case) shows the badge. Both branches set visibility because holders are
        // reused. A null added value throws here.
        if (items.get(position).added.equalsIgnoreCase("1")) {
            holder.downloadedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.downloadedBadge.setVisibility(View.GONE);
        }

        AppUtils.loadImageIntoView(items.get(position).imgId, items.get(position).imgExt, context,
                holder.image);

        // A new listener is built on every bind and keeps the position of that bind. It looks up
        // items.get(position) only when tapped, so the list must still have an entry at that index
        // then.
        holder.itemView.setOnClickListener(new AppStoreItemClickListener(this, position));
    }

    // inflates a new row
    @Override
    public AppStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain the five ids the holder looks up, because findViewById
        // returns null for an id that is not in the view.
        View view = LayoutInflater.from(context).inflate(R.layout.app_store_item, parent, false);
        return new AppStoreViewHolder(view);
    }

    public AppStoreAdapter(List<AppStoreItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // row count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AppStoreViewHolder extends RecyclerView.ViewHolder {

        public TextView name, cost, size, downloadedBadge;
        public ImageView image;

        public AppStoreViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.app_name);
            cost = itemView.findViewById(R.id.app_cost);
            size = itemView.findViewById(R.id.app_size);
            downloadedBadge = itemView.findViewById(R.id.downloaded);
            image = itemView.findViewById(R.id.img_store_item);
        }
    }
}
