package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.company.fsb.R;

/**
 * Shows an icon, a title and six title/value pairs from string extras of the same names, in a
 * window anchored to the bottom of the screen. A missing extra leaves its view blank.
 */
public class PopActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);

        TextView iconPop = findViewById(R.id.icon_pop);
        TextView title = findViewById(R.id.title_pop);
        TextView title1 = findViewById(R.id.title1_pop);
        TextView title2 = findViewById(R.id.title2_pop);
        TextView title3 = findViewById(R.id.title3_pop);
        TextView title4 = findViewById(R.id.title4_pop);
        TextView title5 = findViewById(R.id.title5_pop);
        TextView title6 = findViewById(R.id.title6_pop);
        TextView value1 = findViewById(R.id.value1_pop);
        TextView value2 = findViewById(R.id.value2_pop);
        TextView value3 = findViewById(R.id.value3_pop);
        TextView value4 = findViewById(R.id.value4_pop);
        TextView value5 = findViewById(R.id.value5_pop);
        TextView value6 = findViewById(R.id.value6_pop);

        Intent intent = getIntent();

        iconPop.setText(intent.getStringExtra("icon"));
        title.setText(intent.getStringExtra("title"));
        title1.setText(intent.getStringExtra("title1"));
        title2.setText(intent.getStringExtra("title2"));
        title3.setText(intent.getStringExtra("title3"));
        title4.setText(intent.getStringExtra("title4"));
        title5.setText(intent.getStringExtra("title5"));
        title6.setText(intent.getStringExtra("title6"));

        value1.setText(intent.getStringExtra("value1"));
        value2.setText(intent.getStringExtra("value2"));
        value3.setText(intent.getStringExtra("value3"));
        value4.setText(intent.getStringExtra("value4"));
        value5.setText(intent.getStringExtra("value5"));
        value6.setText(intent.getStringExtra("value6"));

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        int height = display.heightPixels;

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY);
        params.y = height;
        params.width = width;
        // The window height is a fraction of the screen height from the "height" extra, default
        // 0.63. Example: 2000 px screen × 0.63 = 1260 px. The cast drops any fraction.
        params.height = (int) (height * intent.getDoubleExtra("height", 0.63D));

        // Dims the activity underneath so this window reads as a popup.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
}
