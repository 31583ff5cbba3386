/*
 * Shows one saved image as a grid item: bindImage loads the file at the given path into the
 * preview and makes a tap on the item report that same path to every listener.
 */
package com.drabevik.photoframe.view.screen.my_work;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.squareup.picasso.Picasso;
import com.worldnew_best_mobile_photo_frame.R;

import java.io.File;

public class MyWorkItemViewImpl extends ObservableBaseViewMvc<MyWorkItemView.Listener>
        implements MyWorkItemView {

    private ImageView ivPreview;

    public MyWorkItemViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent) {
        setRootView(inflater.inflate(R.layout.item_my_work, parent, false));

        ivPreview = findViewById(R.id.preview);
    }

    @Override
    public void bindImage(String imagePath) {
        // resize(420, 0) scales to 420 pixels wide and keeps the aspect ratio, so a 1080x1920 file
        // is drawn at 420x747; the placeholder shows until loading ends.
        Picasso.get()
                .load(new File(imagePath))
                .placeholder(R.drawable.placeholder)
                .resize(420, 0)
                .into(ivPreview);

        // handle click event
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener is replaced on every bind, so a reused item reports the path
                // from its latest bind.
                for (Listener listener : getListeners()) {
                    listener.onWorkItemClicked(imagePath);
                }
            }
        });
    }
}
