/*
 * Narrows the ad-capable list adapter to one that shows stickers, adding setStickers so callers
 * can replace the sticker array without depending on the concrete adapter.
 */
package com.drabevik.photoframe.controller.adapter.stickers;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.InfiniteRecyclerViewAdapter;
import com.drabevik.photoframe.model.pojo.Sticker;

public abstract class BrowseStickersAdapter extends InfiniteRecyclerViewAdapter {
    public BrowseStickersAdapter(Context context) {
        super(context);
    }

    public BrowseStickersAdapter(Context context, boolean isEnableListAd) {
        super(context, isEnableListAd);
    }

    public abstract void setStickers(Sticker[] stickers);
}
