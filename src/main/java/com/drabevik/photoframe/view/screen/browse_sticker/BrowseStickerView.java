/*
 * Contract for a sticker list screen: bindStickers supplies the array shown, and listeners hear
 * each tap with its sticker and position.
 */
package com.drabevik.photoframe.view.screen.browse_sticker;

import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.common.ObservableViewMvc;

public interface BrowseStickerView extends ObservableViewMvc<BrowseStickerView.Listener> {
    interface Listener {
        void onStickerItemClicked(Sticker sticker, int position);
    }

    void bindStickers(Sticker[] stickers);
}
