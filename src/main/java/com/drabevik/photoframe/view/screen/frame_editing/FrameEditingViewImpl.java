package com.drabevik.photoframe.view.screen.frame_editing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.adapter.frames.BrowseFrameAdapter;
import com.drabevik.photoframe.controller.adapter.frames.BrowseFrameAdapterImpl;
import com.drabevik.photoframe.controller.common.AdapterFactory;
import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.worldnew_best_mobile_photo_frame.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextDrawableSticker;

import java.io.File;
import java.util.List;

public class FrameEditingViewImpl extends ObservableBaseViewMvc<FrameEditingView.Listener>
        implements FrameEditingView, BrowseFrameAdapterImpl.Listener {

    private StickerView mStickerView;
    private ImageView mIvImage;
    private ImageView mIvFrame;
    private RecyclerView mListFrames;

    private BrowseFrameAdapter mBrowseFrameAdapter;

    // The frame keeps its alpha (the default ARGB_8888), so the photo shows through its centre.
    private DisplayImageOptions mFrameOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();

    // A new crop may come back under the same Uri, so the photo is never taken from a cache.
    private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .build();

    public FrameEditingViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent,
                                @NonNull AdapterFactory adapterFactory,
                                @NonNull ViewMvcFactory viewMvcFactory) {
        setRootView(inflater.inflate(R.layout.activity_frame_editing, parent, false));

        mStickerView = findViewById(R.id.stickerView);
        mIvImage = findViewById(R.id.ivImage);
        mIvFrame = findViewById(R.id.ivFrame);
        mListFrames = findViewById(R.id.listFrames);

        mStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Only text stickers reopen the text editor; other stickers are just selected.
                if (sticker instanceof TextDrawableSticker) {
                    for (Listener listener : getListeners()) {
                        listener.onAddTextMenuClicked(((TextDrawableSticker) sticker).getTextEntity());
                    }
                }
            }
        });

        // The layout manager is set before the adapter, so the rows use the horizontal item
        // layout.
        mBrowseFrameAdapter = adapterFactory.getBrowseFrameAdapter(false, this, viewMvcFactory);
        mListFrames.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mListFrames.setAdapter(mBrowseFrameAdapter);

        findViewById(R.id.btnPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onImagePickMenuClicked();
                }
            }
        });
        findViewById(R.id.btnSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onStickerPickMenuClicked();
                }
            }
        });
        findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onAddTextMenuClicked(null);
                }
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Listener listener : getListeners()) {
                    listener.onSaveMenuClicked();
                }
            }
        });

        // Told once, after the first layout, when the picture area has its size.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (Listener listener : getListeners()) {
                    listener.onGlobalLayoutFinished();
                }
            }
        });
    }

    @Override
    public void bindImage(Uri imageUri) {
        ImageLoader.getInstance().displayImage(imageUri.toString(), mIvImage, mImageOptions);
    }

    /**
     * Asset frames load from the assets. Others load from the image loader's disk cache, which for
     * a thumb frame holds the full image rather than the thumb.
     */
    @Override
    public void bindFrame(Frame frame) {
        File cacheFile = frame.isAssetFile() ? null : frame.getCacheFile(getContext());
        String uri = cacheFile != null ? Uri.fromFile(cacheFile).toString() : frame.getImageUrl();
        ImageLoader.getInstance().displayImage(uri, mIvFrame, mFrameOptions);
    }

    @Override
    public void bindFrames(List<Frame> frames) {
        mBrowseFrameAdapter.setFrames(frames);
    }

    @Override
    public void addSticker(Sticker sticker) {
        mStickerView.addSticker(sticker);
    }

    @Override
    public void replaceSticker(Sticker sticker) {
        mStickerView.replace(sticker);
    }

    /**
     * Draws the picture area, photo, frame and stickers, into a new bitmap of its size, over
     * white so the saved JPEG has no black where nothing was drawn.
     */
    @Override
    public Bitmap getImageContent() {
        Bitmap bitmap = Bitmap.createBitmap(mStickerView.getWidth(), mStickerView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        mStickerView.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Stickers get their touches through the normal view dispatch, so the activity's copy of the
     * event is not used here.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent event) {
    }

    @Override
    public void notifyDatasetChanged() {
        mBrowseFrameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFrameItemClicked(Frame frame, int position) {
        for (Listener listener : getListeners()) {
            listener.onFrameItemSelected(frame, position);
        }
    }
}
