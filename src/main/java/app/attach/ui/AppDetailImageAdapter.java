/*
 * Shows attached images in a RecyclerView. Each row loads one AttachedImage into an ImageView
 * through AppUtils.loadImageIntoView, using the item's imgId and imgExt. A tap on any row goes to
 * ImageAttachClickListener, which reads this adapter's public items and context fields to open the
 * image screen.
 */
package app.attach.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.attach.model.AttachedImage;

import com.company.fsb.R;

import java.util.List;

public class AppDetailImageAdapter extends RecyclerView.Adapter {
    public List<AttachedImage> items;
    public Context context;

    // binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppDetailImageViewHolder holder = (AppDetailImageViewHolder) viewHolder;
        AppUtils.loadImageIntoView(items.get(position).imgId, items.get(position).imgExt, context,
                holder.image);
        // The listener gets the adapter rather than a position, so every row opens the same full
        // list.
        holder.itemView.setOnClickListener(new ImageAttachClickListener(this));
    }

    // inflates a new row
    @Override
    public AppDetailImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_recycler, parent, false);
        return new AppDetailImageViewHolder(view);
    }

    public AppDetailImageAdapter(List<AttachedImage> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // row count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AppDetailImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public AppDetailImageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_app_detail);
        }
    }
}
