package com.drabevik.photoframe.view.screen.browse_frame;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.ObservableViewMvc;

/**
 * A single frame cell that reports taps with the position it was bound at.
 */
public interface FrameItemView extends ObservableViewMvc<FrameItemView.Listener> {
    interface Listener {
        void onFrameItemClicked(Frame frame, int position);
    }

    void bindFrameItem(Frame frame, int position);
}
