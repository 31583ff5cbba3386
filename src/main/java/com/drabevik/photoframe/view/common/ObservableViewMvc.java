package com.drabevik.photoframe.view.common;

import android.view.View;

/**
 * A view that hands its events to the listeners registered on it.
 */
public interface ObservableViewMvc<ListenerType> {

    View getRootView();

    void registerListener(ListenerType listener);

    void unregisterListener(ListenerType listener);
}
