/*
 * Displays the images held in the shared AppState.attachedImages list in a horizontal RecyclerView
 * through ImageAttachAdapter, with a back button that finishes the screen.
 */
package com.company.fsb.views.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attach.ui.ImageAttachAdapter;
import app.attach.model.AppState;

import com.company.fsb.R;

public class ImageAttachActivity extends AppCompatActivity {

    public RecyclerView imageRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_attach);

        imageRecyclerView = findViewById(R.id.image_attach_recycler);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the shared static list itself rather than a local copy made here,
        // so what it shows depends on that list's contents when it binds.
        ImageAttachAdapter imageAdapter = new ImageAttachAdapter(AppState.attachedImages, this);
        imageRecyclerView.setAdapter(imageAdapter);

        TextView backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
