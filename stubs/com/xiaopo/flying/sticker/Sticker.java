// Small working replacement for the sticker library's Sticker: a drawable placed on a
// StickerView at a position and scale.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    float left;
    float top;
    float scale = 1f;
    boolean placed;

    public abstract Drawable getDrawable();

    public int getWidth() {
        return Math.max(1, getDrawable().getIntrinsicWidth());
    }

    public int getHeight() {
        return Math.max(1, getDrawable().getIntrinsicHeight());
    }

    public void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    public boolean contains(float x, float y) {
        return x >= left && y >= top && x <= left + getWidth() * scale && y <= top + getHeight() * scale;
    }
}
