/*
 * One font cell: bind shows a typeface, and listeners receive that typeface when it is picked.
 */
package com.drabevik.photoframe.view.screen.font;

import com.drabevik.photoframe.view.common.ObservableViewMvc;
import com.xiaopo.flying.sticker.ITypeface;

public interface FontItemView extends ObservableViewMvc<FontItemView.Listener> {
    interface Listener {
        void onFontIdSelected(ITypeface typeface);
    }

    void bind(ITypeface typeface);
}
