/*
 * Shows typefaces in a RecyclerView, one FontItemView per row, with list ads switched off so
 * adapter positions equal list indices. Each created item view reports selections to this adapter,
 * which passes them to the listener given at construction. setFonts replaces the list and rebinds
 * every row.
 */
package com.drabevik.photoframe.controller.adapter.fonts;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.view.screen.font.FontItemView;
import com.xiaopo.flying.sticker.ITypeface;

import java.util.List;

public class FontsAdapterImpl extends FontsAdapter implements FontItemView.Listener {

    private ViewMvcFactory mViewMvcFactory;
    private List<ITypeface> mFontList;
    private Listener mListener;

    public FontsAdapterImpl(Context context, ViewMvcFactory viewMvcFactory, Listener listener) {
        // Passing false disables ad rows, so doBindViewHolder receives the raw list index.
        super(context, false);
        mViewMvcFactory = viewMvcFactory;
        mListener = listener;
    }

    /**
     * The list is kept by reference; a null list yields zero rows.
     */
    public void setFonts(List<ITypeface> data) {
        mFontList = data;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(final ViewGroup parent, final int viewType) {
        FontItemView fontItemView = mViewMvcFactory.getFontItemView(parent);
        // Registered once per created view, so recycled holders keep forwarding selections without
        // registering again.
        fontItemView.registerListener(this);
        return new ViewHolder(fontItemView);
    }

    @Override
    protected void doBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).mFontItemView.bind(mFontList.get(position));
    }

    @Override
    protected int getCount() {
        return mFontList == null ? 0 : mFontList.size();
    }

    @Override
    public void onFontIdSelected(ITypeface typeface) {
        if (mListener != null) {
            mListener.onFontIdSelected(typeface);
        }
    }

    @Override
    protected int getViewType(int position) {
        // A single view type, so every row reuses the same holder kind.
        return 0;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final FontItemView mFontItemView;

        public ViewHolder(@NonNull FontItemView fontItemView) {
            super(fontItemView.getRootView());
            mFontItemView = fontItemView;
        }
    }

    public interface Listener {
        void onFontIdSelected(ITypeface typeface);
    }
}
