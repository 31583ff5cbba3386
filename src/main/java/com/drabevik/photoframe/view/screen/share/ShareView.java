package com.drabevik.photoframe.view.screen.share;

import com.drabevik.photoframe.view.common.ObservableViewMvc;

/**
 * Share screen contract. A share button reports its target package, or "all" for the chooser.
 */
public interface ShareView extends ObservableViewMvc<ShareView.Listener> {
    interface Listener {
        void onImageShare(String target);

        void onImageDeleteMenuClicked(String imageLocation);
    }

    void bindImage(String imageLocation, boolean showDelete);

    void onDestroy();
}
