package com.drabevik.photoframe.controller.adapter.frames;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.InfiniteRecyclerViewAdapter;
import com.drabevik.photoframe.model.pojo.Frame;

import java.util.List;

/**
 * Subclasses take a frame list to show in an adapter that can interleave ads.
 */
public abstract class BrowseFrameAdapter extends InfiniteRecyclerViewAdapter {
    public BrowseFrameAdapter(Context context, boolean isEnableListAd) {
        super(context, isEnableListAd);
    }

    public abstract void setFrames(List<Frame> frames);
}
