/*
 * Opens ImageAttachActivity for one chat row. On click it copies that row's attachImgId and
 * attachImgExt into a one-item list. It stores the list in the shared static
 * AppState.attachedImages and then starts the activity from the adapter's context.
 */
package app.attach.ui;

import android.content.Intent;
import android.view.View;

import app.attach.model.AppState;
import app.attach.model.AttachedImage;

import com.company.fsb.views.activity.ImageAttachActivity;

import java.util.ArrayList;

public class AttachClickListener implements View.OnClickListener {

    public final ChatMessageAdapter adapter;
    public final int position;

    public AttachClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ArrayList<AttachedImage> items = new ArrayList<>();

        AttachedImage item = new AttachedImage();
        item.imgId = adapter.items.get(position).attachImgId;
        item.imgExt = adapter.items.get(position).attachImgExt;
        items.add(item);

        // The list goes through static state, not the Intent, so it must be set before
        // startActivity. The row is looked up by the bound position at click time, so it must
        // still index the same entry in adapter.items.
        AppState.attachedImages = items;
        Intent imageIntent = new Intent(adapter.context, ImageAttachActivity.class);
        adapter.context.startActivity(imageIntent);
    }
}
