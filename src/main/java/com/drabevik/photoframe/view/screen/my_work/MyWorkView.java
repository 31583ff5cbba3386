package com.drabevik.photoframe.view.screen.my_work;

import androidx.appcompat.widget.Toolbar;

import com.drabevik.photoframe.view.common.ObservableViewMvc;

import java.util.List;

/**
 * Grid of saved pictures. Listeners get the path of the tapped picture.
 */
public interface MyWorkView extends ObservableViewMvc<MyWorkView.Listener> {
    interface Listener {
        void onWorkItemClicked(String imageLocation);
    }

    void bindMyWorks(List<String> myWorks);

    void bindEmptyItem();

    void showProgressBar();

    Toolbar getToolbar();
}
