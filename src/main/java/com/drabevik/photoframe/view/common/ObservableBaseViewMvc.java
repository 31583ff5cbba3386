/*
 * Base for screen views. A subclass sets its inflated root, then reaches children and the context
 * through it and notifies the registered listeners. findViewById and getContext both read the
 * root, so setRootView must run before either is used.
 */
package com.drabevik.photoframe.view.common;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ObservableBaseViewMvc<ListenerType> implements ObservableViewMvc<ListenerType> {

    private View mRootView;

    /**
     * Kept in registration order; a listener registered twice is stored once, and a listener may
     * unregister while the set is being walked.
     */
    private Set<ListenerType> mListeners = new CopyOnWriteArraySet<>();

    @Override
    public View getRootView() {
        return mRootView;
    }

    protected void setRootView(View rootView) {
        mRootView = rootView;
    }

    protected <T extends View> T findViewById(int id) {
        return getRootView().findViewById(id);
    }

    protected Context getContext() {
        return getRootView().getContext();
    }

    @Override
    public void registerListener(ListenerType listener) {
        mListeners.add(listener);
    }

    @Override
    public void unregisterListener(ListenerType listener) {
        mListeners.remove(listener);
    }

    /**
     * Callers walk a read-only view of the live set, so they can't add or remove through it, while
     * register and unregister still can.
     */
    protected Set<ListenerType> getListeners() {
        return Collections.unmodifiableSet(mListeners);
    }
}
