package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.api.ApiClient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.api.AppUtils;
import app.api.SessionStore;
import app.util.PreferenceStore;
import app.attach.model.AppState;

import com.company.fsb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bottom-anchored prompt whose two buttons depend on the "type" extra. For "attachment" they pick
 * an image, and for "out" they cancel or log out.
 */
public class PopUpMessageActivity extends AppCompatActivity {
    public TextView titleView;
    public TextView iconView;
    public TextView chooseWayView;
    public TextView positiveButton;
    public TextView negativeButton;
    public String type;
    public SessionStore sessionStore;
    public File selectedFile;
    public File compressedFile;

    /**
     * Request code 1001 gives requestType 1 in onActivityResult.
     */
    public static void openGallery(PopUpMessageActivity activity) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Request code 1002 gives requestType 2. No output file is passed, so the result carries only
     * the bitmap in the "data" extra.
     */
    public static void openCamera(PopUpMessageActivity activity) {
        activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 = picked from gallery, 2 = captured by camera
        int requestType = requestCode % 1000;

        // Only requestCode % 1000 picks the branch: 1001 % 1000 = 1 and 1002 % 1000 = 2. A result
        // other than RESULT_OK matches neither branch and does nothing.
        if (requestType == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                AppUtils.showToast(this, "No image selected!");
                return;
            }
            try {
                selectedFile = ApiClient.copyPickedImage(this, data.getData());
                compressedFile = AppUtils.compressImage(selectedFile, this);
                // When compression returns null, an "err" toast is shown and the activity stays
                // open for another try.
                if (compressedFile != null) {
                    // The encoded image is handed over through AppState, and finishing returns to
                    // the caller.
                    AppState.attachment = AppUtils.encodeFile(compressedFile);
                    finish();
                    return;
                }
                AppUtils.showToast(this, "err");
            } catch (IOException e) {
                AppUtils.showToast(this, "Error loading image!");
                e.printStackTrace();
            }
        } else if (requestType == 2 && resultCode == RESULT_OK) {
            if (data == null) {
                AppUtils.showToast(this, "No image selected!");
                return;
            }
            try {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The same file name is used for every capture, so each new photo overwrites the
                // previous one.
                File file = new File(picturesDir, "tmp.jpg");
                try {
                    Bitmap copy = Bitmap.createBitmap(bitmap);
                    FileOutputStream stream = new FileOutputStream(file);
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // Flushed and closed before the file is read back below.
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    AppUtils.showToast(this, "Error loading image!");
                    return;
                }
                selectedFile = ApiClient.copyPickedImage(this, Uri.fromFile(file));
                compressedFile = AppUtils.compressImage(selectedFile, this);
                if (compressedFile != null) {
                    AppState.attachment = AppUtils.encodeFile(compressedFile);
                    finish();
                    return;
                }
                AppUtils.showToast(this, "err");
            } catch (IOException e) {
                AppUtils.showToast(this, "Error loading image!");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_message);

        sessionStore = new SessionStore(this);

        titleView = findViewById(R.id.title_pop);
        iconView = findViewById(R.id.icon_pop);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        chooseWayView = findViewById(R.id.choose_way);

        Intent intent = getIntent();

        titleView.setText(intent.getStringExtra("title"));
        iconView.setText(intent.getStringExtra("icon"));
        chooseWayView.setText(intent.getStringExtra("text"));
        positiveButton.setText(intent.getStringExtra("btn_positive"));
        negativeButton.setText(intent.getStringExtra("btn_negative"));

        type = intent.getStringExtra("type");
        // Matched case-insensitively. Any type other than "attachment" or "out" leaves both
        // buttons without listeners.
        if (type.equalsIgnoreCase("attachment")) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(PopUpMessageActivity.this);
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCamera(PopUpMessageActivity.this);
                }
            });
        } else if (type.equalsIgnoreCase("out")) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Logs the user out and returns to the splash screen
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blanks the user id, PIN and user type and sets login status to 0 before the
                    // splash screen is started.
                    PreferenceStore.put(sessionStore.preferences, "user_id", "");
                    sessionStore.setLoginState(0);
                    PreferenceStore.put(sessionStore.preferences, "login_pin", "");
                    PreferenceStore.put(sessionStore.preferences, "user_type", "");
                    startActivity(new Intent(PopUpMessageActivity.this, SplashActivity.class));
                    finish();
                }
            });
        }

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        int height = display.heightPixels;

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY);
        params.y = height;
        params.width = width;
        // Same sizing as PopActivity, but the default fraction is 0.265. Example: 2000 px screen ×
        // 0.265 = 530 px.
        params.height = (int) (height * intent.getDoubleExtra("height", 0.265D));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
}
