package com.drabevik.photoframe.controller.adapter.myworks;

import android.content.Context;

import com.drabevik.photoframe.controller.adapter.InfiniteRecyclerViewAdapter;

import java.util.List;

/**
 * Subclasses take a list of saved picture paths to show in an adapter that can interleave ads.
 */
public abstract class MyWorksAdapter extends InfiniteRecyclerViewAdapter {
    public MyWorksAdapter(Context context, boolean isEnableListAd) {
        super(context, isEnableListAd);
    }

    public abstract void setMyWorks(List<String> myWorks);
}
