// Small working replacement for the image slider's SliderLayout: shows one slide at a time and,
// while it is on screen, moves to the next slide every few seconds, wrapping around.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swaps its single child view on each tick, with no swipe, transition or page indicator, which the
 * library's SliderLayout provides through its pager.
 */
public class SliderLayout extends FrameLayout {
    /**
     * Fixed here, whereas the library's layout takes its scroll time from the caller.
     */
    private static final long SLIDE_INTERVAL_MILLIS = 4000;
    private final List<SliderView> slides = new ArrayList<>();
    private int current;
    private boolean attached;
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                show((current + 1) % slides.size());
            }
            schedule();
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSliderView(SliderView sliderView) {
        slides.add(sliderView);
        if (slides.size() == 1) {
            show(0);
        }
        schedule();
    }

    public void clearSliderViews() {
        slides.clear();
        current = 0;
        removeAllViews();
        schedule();
    }

    private void show(int index) {
        current = index;
        removeAllViews();
        addView(slides.get(index).getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void schedule() {
        removeCallbacks(nextSlide);
        if (attached && slides.size() > 1) {
            postDelayed(nextSlide, SLIDE_INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
