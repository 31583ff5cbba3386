/*
 * Narrows the ad-capable list adapter to one that shows typefaces, adding setFonts so callers can
 * replace the font list without depending on the concrete adapter.
 */
package com.drabevik.photoframe.controller.adapter.fonts;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.InfiniteRecyclerViewAdapter;
import com.xiaopo.flying.sticker.ITypeface;

import java.util.List;

public abstract class FontsAdapter extends InfiniteRecyclerViewAdapter {
    public FontsAdapter(Context context) {
        super(context);
    }

    public FontsAdapter(Context context, boolean isEnableListAd) {
        super(context, isEnableListAd);
    }

    public abstract void setFonts(List<ITypeface> fonts);
}
