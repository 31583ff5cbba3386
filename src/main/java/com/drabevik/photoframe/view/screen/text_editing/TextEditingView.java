package com.drabevik.photoframe.view.screen.text_editing;

import android.graphics.Bitmap;

import com.drabevik.photoframe.view.common.ObservableViewMvc;
import com.xiaopo.flying.sticker.TextEntity;

/**
 * Text sticker editor. Done reports the rendered text, its entity and whether an existing sticker
 * was edited.
 */
public interface TextEditingView extends ObservableViewMvc<TextEditingView.Listener> {
    interface Listener {
        void onCancelDialog();

        void onDismissDialog(Bitmap bitmap, TextEntity textEntity, boolean isEdit);
    }

    void bindView(TextEntity textEntity);
}
