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

/**
 * Grid of attached images. Rows only load their picture and have no click handling, unlike
 * AppDetailImageAdapter.
 */
public class ImageAttachAdapter extends RecyclerView.Adapter {

    public List<AttachedImage> items;
    public Context context;

    // binds the row at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageAttachAdapter.ImageAttachViewHolder holder = (ImageAttachAdapter.ImageAttachViewHolder) viewHolder;
        // Both the item's imgId and imgExt go to the loader. position must be below
        // items.size().
        AppUtils.loadImageIntoView(items.get(position).imgId, items.get(position).imgExt, context,
                holder.image);
    }

    // inflates a new row
    @Override
    public ImageAttachAdapter.ImageAttachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.image_recycler_attach, parent, false);
        return new ImageAttachAdapter.ImageAttachViewHolder(view);
    }

    public ImageAttachAdapter(List<AttachedImage> items, Context context) {
        // The caller's list object is kept, not copied, and getItemCount() reads its size on every call.
        this.items = items;
        this.context = context;
    }

    // row count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageAttachViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageAttachViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_attach);
        }
    }
}
