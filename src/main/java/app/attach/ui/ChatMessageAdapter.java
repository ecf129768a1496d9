/*
 * Shows a list of ChatMessage rows in a RecyclerView, with each row inflated from
 * R.layout.support_table. onCreateViewHolder builds a ChatMessageViewHolder that looks up the
 * row's six views once. onBindViewHolder fills the sender, text, date and icon text, then shows or
 * hides the header image and the attachment icon. The list and context are public because each
 * AttachClickListener created during binding reads them back at click time to find the row's
 * attachment and start the viewer.
 */
package app.attach.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.attach.model.ChatMessage;

import com.company.fsb.R;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, kept by reference from the constructor argument. getItemCount and binding read
     * it directly, so a caller that changes the list must notify the adapter.
     */
    public List<ChatMessage> items;
    /**
     * Used to inflate rows, and by AttachClickListener to start the image activity.
     */
    public Context context;

    public ChatMessageAdapter(List<ChatMessage> options, Context ctx) {
        items = options;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated layout, so rebinding a recycled row needs no new
     * findViewById calls.
     */
    public class ChatMessageViewHolder extends RecyclerView.ViewHolder{
        public TextView senderText;
        public ImageView messageImage;
        public TextView messageText;
        public TextView dateText;
        public TextView iconText;
        public TextView attachIcon;
        public ChatMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            senderText = itemView.findViewById(R.id.sender);
            messageText = itemView.findViewById(R.id.message_txt);
            dateText = itemView.findViewById(R.id.message_date);
            iconText = itemView.findViewById(R.id.message_icon);
            attachIcon = itemView.findViewById(R.id.message_attach_icon);
            messageImage = itemView.findViewById(R.id.message_img);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.support_table, parent, false);
        return new ChatMessageViewHolder(itemLayout);
    }

    /**
     * The cast to ChatMessageViewHolder holds because onCreateViewHolder creates only that type.
     * Both visibility branches set a value because a recycled holder keeps whatever the previous
     * row left.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ChatMessageViewHolder) holder).senderText.setText(items.get(position).name);
        ((ChatMessageViewHolder) holder).messageText.setText(items.get(position).text);
        ((ChatMessageViewHolder) holder).dateText.setText(items.get(position).date);
        ((ChatMessageViewHolder) holder).iconText.setText(items.get(position).seenIcon);

        // headerImgId must not be null. An empty string hides the image, and the match ignores
        // case only because the value is empty.
        if (!items.get(position).headerImgId.equalsIgnoreCase("")) {
            ((ChatMessageViewHolder) holder).messageImage.setVisibility(View.VISIBLE);
            // The image is loaded from the row's header id and extension into messageImage only
            // after the view has been made visible.
            AppUtils.loadImageIntoView(items.get(position).headerImgId, items.get(position).headerImgExt, context, ((ChatMessageViewHolder) holder).messageImage);
        }
        else {
            ((ChatMessageViewHolder) holder).messageImage.setVisibility(View.GONE);
        }
        // attachImgId must not be null. An empty string hides the icon. Any other value gets a
        // listener tied to this bound position.
        if (items.get(position).attachImgId.equalsIgnoreCase("")) {
            ((ChatMessageViewHolder) holder).attachIcon.setVisibility(View.GONE);
        }
        else {
            ((ChatMessageViewHolder) holder).attachIcon.setVisibility(View.VISIBLE);
            ((ChatMessageViewHolder) holder).attachIcon.setOnClickListener(new AttachClickListener(this, position));
        }
    }
}
