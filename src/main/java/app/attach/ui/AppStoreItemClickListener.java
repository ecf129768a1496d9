/*
 * Opens AppDetailActivity for one store row and passes that row's id under the "id" extra. The
 * item is looked up in the adapter's list at tap time, using the position fixed at bind.
 */
package app.attach.ui;

import android.content.Intent;
import android.view.View;

import com.company.fsb.views.activity.AppDetailActivity;

public class AppStoreItemClickListener implements View.OnClickListener {
    public final AppStoreAdapter adapter;
    public final int position;

    public AppStoreItemClickListener(AppStoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                AppDetailActivity.class);
        intent.putExtra("id", adapter.items.get(position).id);
        adapter.context.startActivity(intent);
    }
}
