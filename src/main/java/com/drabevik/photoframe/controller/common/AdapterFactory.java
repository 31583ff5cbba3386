/*
 * Creates the list adapters for a screen. Each adapter gets the stored activity as its context,
 * together with the caller's listener and view factory. The caller chooses for each frame or My
 * Works adapter whether list ads are on.
 */
package com.drabevik.photoframe.controller.common;

import android.app.Activity;

import com.drabevik.photoframe.controller.adapter.frames.BrowseFrameAdapter;
import com.drabevik.photoframe.controller.adapter.frames.BrowseFrameAdapterImpl;
import com.drabevik.photoframe.controller.adapter.myworks.MyWorksAdapter;
import com.drabevik.photoframe.controller.adapter.myworks.MyWorksAdapterImpl;
import com.drabevik.photoframe.controller.adapter.stickers.BrowseStickersAdapter;
import com.drabevik.photoframe.controller.adapter.stickers.BrowseStickersAdapterImpl;

/**
 * Every adapter is built on the activity given here, and each call creates a new adapter.
 */
public class AdapterFactory {

    /**
     * Held strongly for as long as the factory exists, so each adapter's context is this activity.
     */
    private Activity mActivity;

    public AdapterFactory(Activity activity) {
        mActivity = activity;
    }

    /**
     * isEnableListAd goes straight to the adapter's superclass, which places any ad rows.
     */
    public BrowseFrameAdapter getBrowseFrameAdapter(boolean isEnableListAd,
                                                    BrowseFrameAdapterImpl.Listener listener,
                                                    ViewMvcFactory viewMvcFactory) {
        return new BrowseFrameAdapterImpl(mActivity, isEnableListAd, listener, viewMvcFactory);
    }

    /**
     * Sticker adapters take no ad flag, unlike the other two.
     */
    public BrowseStickersAdapter getBrowseStickersAdapter(BrowseStickersAdapterImpl.Listener listener,
                                                          ViewMvcFactory viewMvcFactory) {
        return new BrowseStickersAdapterImpl(mActivity, listener, viewMvcFactory);
    }

    public MyWorksAdapter getMyWorksAdapter(boolean isEnableListAd,
                                            MyWorksAdapterImpl.Listener listener,
                                            ViewMvcFactory viewMvcFactory) {
        return new MyWorksAdapterImpl(mActivity, isEnableListAd, listener, viewMvcFactory);
    }
}
