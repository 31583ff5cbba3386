/*
 * Adapter that shows saved picture paths as MyWorkItemView rows through the data hooks of
 * InfiniteRecyclerViewAdapter. The ViewMvcFactory builds each row view with this adapter as its
 * listener. A tap passes the row's image path on to the listener given at construction.
 */
package com.drabevik.photoframe.controller.adapter.myworks;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.view.screen.my_work.MyWorkItemView;

import java.util.List;

public class MyWorksAdapterImpl extends MyWorksAdapter implements MyWorkItemView.Listener {

    /**
     * Null is allowed; taps are then ignored.
     */
    private Listener mListener;
    private List<String> mMyWorks;

    private ViewMvcFactory mViewMvcFactory;

    public MyWorksAdapterImpl(Context context, boolean isEnableListAd,
                              Listener listener, ViewMvcFactory viewMvcFactory) {
        super(context, isEnableListAd);
        mListener = listener;
        mViewMvcFactory = viewMvcFactory;
    }

    /**
     * Keeps the caller's list itself. A null list shows no rows.
     */
    @Override
    public void setMyWorks(List<String> myWorks) {
        mMyWorks = myWorks;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(final ViewGroup parent, final int viewType) {
        // Unlike frame rows, these views are built without the layout manager.
        MyWorkItemView myWorkItemView = mViewMvcFactory.getMyWorkItemView(parent);
        myWorkItemView.registerListener(this);
        return new ViewHolder(myWorkItemView);
    }

    @Override
    public void onWorkItemClicked(String imageLocation) {
        if (mListener != null) {
            mListener.onWorkItemClicked(imageLocation);
        }
    }

    /**
     * position indexes the stored list directly; since the list is kept by reference, editing it
     * without calling setMyWorks again leaves the row count stale.
     */
    @Override
    protected void doBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).mMyWorkItemView.bindImage(mMyWorks.get(position));
    }

    @Override
    protected int getCount() {
        // A null list, as before the first setMyWorks, counts as zero rows.
        return mMyWorks == null ? 0 : mMyWorks.size();
    }

    @Override
    protected int getViewType(int position) {
        // There is only one row type, and it differs from TYPE_NATIVE_ADS.
        return 0;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final MyWorkItemView mMyWorkItemView;

        public ViewHolder(@NonNull MyWorkItemView myWorkItemView) {
            super(myWorkItemView.getRootView());
            mMyWorkItemView = myWorkItemView;
        }
    }

    public interface Listener {
        void onWorkItemClicked(String imageLocation);
    }
}
