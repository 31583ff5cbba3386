// Small working replacement for the colour picker's view: `density` colour swatches around the
// hue circle; a tap picks the nearest swatch, and the centre shows the picked colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's flower wheel, which also varies saturation from ring to ring, this view
 * offers only fully saturated, full-brightness hues, one swatch for each density step.
 */
public class ColorPickerView extends View {
    /**
     * Only FLOWER is defined here, while the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private int selectedIndex = -1;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        selectedIndex = -1;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private int swatchColor(int index) {
        return Color.HSVToColor(new float[]{index * 360f / density, 1f, 1f});
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - swatchRadius();
    }

    private float swatchRadius() {
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        return Math.min(outer / 5f, outer * (float) Math.sin(Math.PI / density) * 0.9f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size == 0) {
            size = (int) (240 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = ringRadius();
        float swatch = swatchRadius();
        for (int i = 0; i < density; i++) {
            double angle = 2 * Math.PI * i / density;
            float x = cx + ring * (float) Math.cos(angle);
            float y = cy + ring * (float) Math.sin(angle);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(swatchColor(i));
            canvas.drawCircle(x, y, swatch, paint);
            if (i == selectedIndex) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(swatch / 5f);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(x, y, swatch, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, ring - 2 * swatch, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float ring = ringRadius();
            for (int i = 0; i < density; i++) {
                double angle = 2 * Math.PI * i / density;
                float x = cx + ring * (float) Math.cos(angle);
                float y = cy + ring * (float) Math.sin(angle);
                if (Math.hypot(event.getX() - x, event.getY() - y) <= swatchRadius() * 1.2f) {
                    selectedIndex = i;
                    selectedColor = swatchColor(i);
                    invalidate();
                    break;
                }
            }
        }
        return true;
    }
}
