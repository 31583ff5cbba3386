/*
 * Renders one frame tile: it picks a layout by list manager type, loads the preview asynchronously
 * with Universal Image Loader, and shows a lock overlay with a premium label for locked frames.
 * Each bind replaces the container's click listener, so taps report the frame and position from
 * the latest bind to every registered listener.
 */
package com.drabevik.photoframe.view.screen.browse_frame;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.BitmapUtil;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.worldnew_best_mobile_photo_frame.R;

public class FrameItemViewImpl extends ObservableBaseViewMvc<FrameItemView.Listener> implements FrameItemView {
    private ImageView ivPreview;
    private TextView labelLock;
    private FrameLayout lockedContainer;

    /**
     * Built once per item view instance. It caches in memory and on disk, honours EXIF
     * orientation, and shows the placeholder while loading. It decodes as RGB_565 at two bytes per
     * pixel instead of four, and fades in over 100 ms.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .showImageOnLoading(R.drawable.placeholder)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(100))
            .postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    // Post-processing runs just before display, after the memory cache step, so
                    // the memory cache holds the unresized bitmap and this resize repeats on each
                    // display.
                    return BitmapUtil.getResizedBitmap(bitmap, 420);
                }
            })
            .build();

    public FrameItemViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent, RecyclerView.LayoutManager manager) {
        // GridLayoutManager extends LinearLayoutManager, so grid managers also get the horizontal
        // layout; a StaggeredGridLayoutManager or null falls through to item_frame.
        if (manager instanceof LinearLayoutManager) setRootView(inflater.inflate(R.layout.item_frame_horizontalmanager, parent, false));
        else setRootView(inflater.inflate(R.layout.item_frame, parent, false));

        ivPreview = findViewById(R.id.preview);
        labelLock = findViewById(R.id.labelLock);
        lockedContainer = findViewById(R.id.lockedContainer);
    }

    @Override
    public void bindFrameItem(final Frame frame, final int position) {
        lockedContainer.setVisibility(frame.getSettings().isLocked() ? View.VISIBLE : View.GONE);

        // The label is only rewritten for locked frames. For unlocked ones it keeps its old text
        // but stays hidden by the line above.
        if (frame.getSettings().isLocked()) {
            // Category entities that are not editable get the category premium text; every other
            // locked frame gets the generic one.
            if (frame.isCategoryEntity() && !frame.isEditable()) {
                labelLock.setText(getContext().getResources().getString(R.string.unlock_category_premium_text));
            } else {
                labelLock.setText(getContext().getResources().getString(R.string.unlock_premium_text));
            }
        }
        ImageLoader.getInstance().displayImage(frame.getImageUrl(), ivPreview, options);

        // Looked up on each bind, and the new listener replaces the old one, so a recycled view
        // never reports the frame it showed before.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (FrameItemViewImpl.Listener listener : getListeners()) {
                    listener.onFrameItemClicked(frame, position);
                }
            }
        });
    }
}
