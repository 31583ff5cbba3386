/*
 * One sticker cell: bindSticker shows a sticker, and listeners receive taps with that sticker and
 * the bound index.
 */
package com.drabevik.photoframe.view.screen.browse_sticker;

import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.common.ObservableViewMvc;

public interface StickerItemView extends ObservableViewMvc<StickerItemView.Listener> {
    interface Listener {
        void onStickerItemClicked(Sticker sticker, int position);
    }

    void bindSticker(Sticker sticker, int index);
}
