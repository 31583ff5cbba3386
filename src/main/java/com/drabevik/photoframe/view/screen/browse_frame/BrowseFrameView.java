package com.drabevik.photoframe.view.screen.browse_frame;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.ObservableViewMvc;

import java.util.List;

/**
 * Grid of frames, one level of the catalogue at a time. Listeners get the tapped frame and its
 * position.
 */
public interface BrowseFrameView extends ObservableViewMvc<BrowseFrameView.Listener> {
    interface Listener {
        void onFrameItemClicked(Frame frame, int position);
    }

    void bindFrames(List<Frame> frames);

    void showProgressBar();

    void bindEmptyView();

    Toolbar getToolbar();

    void notifyDatasetChanged();
}
