package com.drabevik.photoframe.view.screen.frame_editing;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.ObservableViewMvc;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextEntity;

import java.util.List;

/**
 * Editor: a photo under the selected frame with stickers over both, the other frames of the
 * collection, and the menu buttons.
 */
public interface FrameEditingView extends ObservableViewMvc<FrameEditingView.Listener> {
    interface Listener {
        void onGlobalLayoutFinished();

        void onFrameItemSelected(Frame frame, int position);

        void onImagePickMenuClicked();

        void onStickerPickMenuClicked();

        /**
         * Null adds a new text; a tapped text sticker passes its entity for editing.
         */
        void onAddTextMenuClicked(TextEntity text);

        void onSaveMenuClicked();
    }

    void bindImage(Uri imageUri);

    void bindFrame(Frame frame);

    void bindFrames(List<Frame> frames);

    void addSticker(Sticker sticker);

    void replaceSticker(Sticker sticker);

    Bitmap getImageContent();

    boolean onBackPressed();

    void dispatchTouchEvent(MotionEvent event);

    void notifyDatasetChanged();
}
