// Small working replacement for the sticker library's StickerView: a layer that draws its
// stickers over its children (so drawing the parent into a Bitmap includes them), adds a sticker
// centred, selects one by touch, moves it by drag, replaces the selected one and reports taps.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;
    private OnStickerOperationListener listener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred in this view, scaled down to fit if it is larger, and selects it. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        placeCentred(sticker, getWidth() / 2f, getHeight() / 2f, 0f);
        invalidate();
    }

    /** Puts the sticker in the place of the selected one, at the same centre and scale. */
    public boolean replace(Sticker sticker) {
        int index = stickers.indexOf(currentSticker);
        if (index < 0) {
            return false;
        }
        Sticker old = currentSticker;
        if (old.placed) {
            placeCentred(sticker, old.left + old.getWidth() * old.scale / 2f,
                    old.top + old.getHeight() * old.scale / 2f, old.scale);
        }
        stickers.set(index, sticker);
        currentSticker = sticker;
        invalidate();
        return true;
    }

    // A scale of 0 fits the sticker into the view; before layout, placing waits for dispatchDraw.
    private void placeCentred(Sticker sticker, float centreX, float centreY, float scale) {
        if (getWidth() == 0 || getHeight() == 0) {
            sticker.placed = false;
            return;
        }
        if (scale <= 0f) {
            scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(),
                    getHeight() / (float) sticker.getHeight()));
        }
        sticker.scale = scale;
        sticker.left = centreX - sticker.getWidth() * scale / 2f;
        sticker.top = centreY - sticker.getHeight() * scale / 2f;
        sticker.placed = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (!sticker.placed) {
                placeCentred(sticker, getWidth() / 2f, getHeight() / 2f, 0f);
            }
            if (sticker.placed) {
                sticker.draw(canvas);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker touched = findSticker(event.getX(), event.getY());
                if (touched == null) {
                    return false;
                }
                currentSticker = touched;
                // The touched sticker comes to the top.
                stickers.remove(touched);
                stickers.add(touched);
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    return false;
                }
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    currentSticker.left += event.getX() - lastX;
                    currentSticker.top += event.getY() - lastY;
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (currentSticker != null && !dragging && listener != null) {
                    listener.onStickerClicked(currentSticker);
                }
                return true;
            default:
                return currentSticker != null;
        }
    }

    // The topmost sticker under the point, or null.
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.placed && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }
}
