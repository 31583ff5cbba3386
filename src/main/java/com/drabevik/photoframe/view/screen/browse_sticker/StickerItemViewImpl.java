/*
 * Renders one sticker cell, loading its image with Picasso. Taps on the container go to every
 * registered listener along with the sticker and index from the latest bind.
 */
package com.drabevik.photoframe.view.screen.browse_sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.squareup.picasso.Picasso;
import com.worldnew_best_mobile_photo_frame.R;

public class StickerItemViewImpl extends ObservableBaseViewMvc<StickerItemView.Listener> implements StickerItemView {
    private FrameLayout content;
    private ImageView ivPreview;

    public StickerItemViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent) {
        setRootView(inflater.inflate(R.layout.item_sticker, parent, false));

        content = findViewById(R.id.container);
        ivPreview = findViewById(R.id.preview);
    }

    @Override
    public void bindSticker(Sticker sticker, int index) {
        // Loads from the sticker's full file path with a placeholder. resize(256, 0) fixes the
        // width at 256 and scales the height to keep the aspect ratio, so a 512x300 image becomes
        // 256x150.
        Picasso.get()
                .load(sticker.getFullFilePath())
                .placeholder(R.drawable.placeholder)
                .resize(256, 0)
                .into(ivPreview);

        // Set on each bind, replacing the previous listener, so a recycled cell reports its
        // current sticker.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onStickerItemClicked(sticker, index);
                }
            }
        });
    }
}
