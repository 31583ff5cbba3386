/*
 * Renders one font preview cell, drawing the label in the bound typeface. When the label is
 * tapped, it passes the typeface itself, not a position, to listeners.
 */
package com.drabevik.photoframe.view.screen.font;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.worldnew_best_mobile_photo_frame.R;
import com.xiaopo.flying.sticker.ITypeface;

public class FontItemViewImpl extends ObservableBaseViewMvc<FontItemView.Listener> implements FontItemView{
    private TextView labelFontPreview;
    public FontItemViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent) {
        setRootView(inflater.inflate(R.layout.item_font, parent, false));
        labelFontPreview = findViewById(R.id.labelFontPreview);
    }

    @Override
    public void bind(final ITypeface typeface) {
        // The typeface object is resolved against this view's context on every bind.
        labelFontPreview.setTypeface(typeface.getTypeface(getContext()));
        // Only the label is clickable, and each bind replaces the listener, so a recycled cell
        // reports its current typeface.
        labelFontPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (FontItemView.Listener listener : getListeners()) {
                    listener.onFontIdSelected(typeface);
                }
            }
        });
    }
}
