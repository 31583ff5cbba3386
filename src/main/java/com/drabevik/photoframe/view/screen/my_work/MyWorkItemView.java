package com.drabevik.photoframe.view.screen.my_work;

import com.drabevik.photoframe.view.common.ObservableViewMvc;

/**
 * One saved picture that reports taps with its path.
 */
public interface MyWorkItemView extends ObservableViewMvc<MyWorkItemView.Listener> {
    interface Listener {
        void onWorkItemClicked(String imageLocation);
    }

    void bindImage(String imagePath);
}
