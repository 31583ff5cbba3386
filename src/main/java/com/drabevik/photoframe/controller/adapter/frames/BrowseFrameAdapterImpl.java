/*
 * Adapter that turns a frame list into FrameItemView rows by implementing the data hooks of
 * InfiniteRecyclerViewAdapter: getCount, getViewType, getViewHolder and doBindViewHolder. Each row
 * view reports its clicks to this adapter, which forwards the frame and its position to the
 * listener given at construction.
 */
package com.drabevik.photoframe.controller.adapter.frames;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.screen.browse_frame.FrameItemView;

import java.util.List;

public class BrowseFrameAdapterImpl extends BrowseFrameAdapter implements FrameItemView.Listener {

    /**
     * May be null; clicks are then dropped.
     */
    private Listener mListener;
    private List<Frame> mFrames;

    private ViewMvcFactory mViewMvcFactory;

    public BrowseFrameAdapterImpl(Context context, boolean isEnableListAd,
                                  Listener listener, ViewMvcFactory viewMvcFactory) {
        super(context, isEnableListAd);
        mListener = listener;
        mViewMvcFactory = viewMvcFactory;
    }

    /**
     * Keeps the caller's list itself. A null list shows no rows.
     */
    @Override
    public void setFrames(List<Frame> frames) {
        mFrames = frames;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(final ViewGroup parent, final int viewType) {
        // The item layout follows the attached layout manager, so the list must have its manager
        // before this adapter is set.
        FrameItemView frameItemView = mViewMvcFactory.getFrameItemView(parent, getLayoutManager());
        // Every row view shares this adapter as its listener, so one callback serves all rows.
        frameItemView.registerListener(this);
        return new ViewHolder(frameItemView);
    }

    @Override
    public void onFrameItemClicked(Frame frame, int position) {
        if (mListener != null) {
            mListener.onFrameItemClicked(frame, position);
        }
    }

    /**
     * position indexes mFrames directly, so it must lie from 0 to getCount minus one; the list is
     * held by reference, so changing it without calling setFrames again leaves the count stale.
     */
    @Override
    protected void doBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).mFrameItemView.bindFrameItem(mFrames.get(position), position);
    }

    @Override
    protected int getCount() {
        return mFrames == null ? 0 : mFrames.size();
    }

    @Override
    protected int getViewType(int position) {
        // There is only one row type, and it differs from TYPE_NATIVE_ADS.
        return 0;
    }

    /**
     * Keeps the item view wrapper so binding can reach it from a recycled holder.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final FrameItemView mFrameItemView;

        public ViewHolder(@NonNull FrameItemView frameItemView) {
            super(frameItemView.getRootView());
            mFrameItemView = frameItemView;
        }
    }

    public interface Listener {
        void onFrameItemClicked(Frame frame, int position);
    }
}
