// Small working replacement for the app's text addition to the sticker library: a drawable
// sticker (the rendered text) that keeps the TextEntity it was made from, so it can be edited.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class TextDrawableSticker extends DrawableSticker {
    private TextEntity textEntity;

    public TextDrawableSticker(Drawable drawable) {
        super(drawable);
    }

    public TextEntity getTextEntity() {
        return textEntity;
    }

    public void setTextEntity(TextEntity textEntity) {
        this.textEntity = textEntity;
    }
}
