/*
 * Shows a sticker array in a RecyclerView, one StickerItemView per row, built through the view
 * factory. The one-argument base constructor leaves list ads off, so adapter positions equal array
 * indices. Each item view reports clicks to this adapter, which forwards the sticker and its
 * position to the listener given at construction; setStickers swaps the array and rebinds every
 * row.
 */
package com.drabevik.photoframe.controller.adapter.stickers;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.screen.browse_sticker.StickerItemView;

public class BrowseStickersAdapterImpl extends BrowseStickersAdapter implements StickerItemView.Listener {

    private Listener mListener;
    private Sticker[] mStickers;

    private ViewMvcFactory mViewMvcFactory;

    public BrowseStickersAdapterImpl(Context context,
                                     Listener listener, ViewMvcFactory viewMvcFactory) {
        // Delegates with list ads disabled, so no ad rows are inserted and positions pass through
        // unchanged.
        super(context);
        mListener = listener;
        mViewMvcFactory = viewMvcFactory;
    }

    /**
     * The array is kept by reference; null yields zero rows.
     */
    public void setStickers(Sticker[] stickers) {
        mStickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(final ViewGroup parent, final int viewType) {
        StickerItemView stickerItemView = mViewMvcFactory.getStickerItemView(parent);
        // Registered once per created view, so recycled holders keep forwarding clicks.
        stickerItemView.registerListener(this);
        return new ViewHolder(stickerItemView);
    }

    @Override
    public void onStickerItemClicked(Sticker sticker, int position) {
        if (mListener != null) {
            mListener.onStickerItemClicked(sticker, position);
        }
    }

    /**
     * The position is the array index, since ads are off; it is also handed to the item view so
     * clicks can report it back.
     */
    @Override
    protected void doBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).mStickerItemView.bindSticker(mStickers[position], position);
    }

    @Override
    protected int getCount() {
        return mStickers == null ? 0: mStickers.length;
    }

    @Override
    protected int getViewType(int position) {
        // A single view type, so every row reuses the same holder kind.
        return 0;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final StickerItemView mStickerItemView;

        public ViewHolder(@NonNull StickerItemView stickerItemView) {
            super(stickerItemView.getRootView());
            mStickerItemView = stickerItemView;
        }
    }

    public interface Listener {
        void onStickerItemClicked(Sticker sticker, int position);
    }
}
