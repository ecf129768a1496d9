/*
 * Opens ImageAttachActivity after putting the adapter's whole image list into the static
 * AppState.attachedImages.
 */
package app.attach.ui;

import android.content.Intent;
import android.view.View;

import app.attach.model.AppState;

import com.company.fsb.views.activity.ImageAttachActivity;

public class ImageAttachClickListener implements View.OnClickListener  {
    public final AppDetailImageAdapter adapter;

    public ImageAttachClickListener(AppDetailImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The list reference itself is stored, not a copy, and it is set before startActivity.
        AppState.attachedImages = adapter.items;
        adapter.context.startActivity(new Intent(adapter.context, ImageAttachActivity.class));
    }
}
