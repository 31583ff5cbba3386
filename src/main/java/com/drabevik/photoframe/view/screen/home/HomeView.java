/*
 * Declares the home screen's view contract: it exposes a toolbar, accepts image URLs for a slider,
 * and reports four menu taps to registered listeners.
 */
package com.drabevik.photoframe.view.screen.home;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.view.common.ObservableViewMvc;

public interface HomeView extends ObservableViewMvc<HomeView.Listener> {

    interface Listener {

        void onBrowseFrameMenuClicked();

        void onMyWorksMenuClicked();

        void onRateUsMenuClicked();

        void onMoreAppsMenuClicked();
    }

    void bindSliderImages(@NonNull String[] imageUrls);

    Toolbar getToolbar();

}
