/*
 * Opens PopActivity for one history entry, copying its icon, title, six numbered titles and six
 * values into extras whose keys match the field names.
 */
package app.attach.ui;

import android.content.Intent;
import android.view.View;

import app.attach.model.HistoryEntry;

import com.company.fsb.views.activity.PopActivity;

public class PurpleIconTableClickListener implements View.OnClickListener {

    public final PurpleIconTableAdapter adapter;
    public final HistoryEntry item;

    public PurpleIconTableClickListener(PurpleIconTableAdapter adapter, HistoryEntry item) {

        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PopActivity.class);
        // The icon extra comes from the entry here, whereas WalletItemClickListener sends a fixed
        // value.
        intent.putExtra("icon", item.icon);
        intent.putExtra("title", item.title);
        intent.putExtra("title1", item.title1);
        intent.putExtra("title2", item.title2);
        intent.putExtra("title3", item.title3);
        intent.putExtra("title4", item.title4);
        intent.putExtra("title5", item.title5);
        intent.putExtra("title6", item.title6);
        intent.putExtra("value1", item.value1);
        intent.putExtra("value2", item.value2);
        intent.putExtra("value3", item.value3);
        intent.putExtra("value4", item.value4);
        intent.putExtra("value5", item.value5);
        intent.putExtra("value6", item.value6);
        // Put as a double, so the receiving screen has to read it with getDoubleExtra.
        // WalletItemClickListener sends 0.54 under the same key.
        intent.putExtra("height", 0.63);
        adapter.context.startActivity(intent);
    }
}
