/*
 * Builds the sticker picker content: it inflates the bottom-sheet layout and wires a three-column
 * grid to a sticker adapter from the factory. bindStickers hands the array to the adapter. Taps
 * come back from the adapter through onStickerItemClicked and go out to every registered listener.
 */
package com.drabevik.photoframe.view.screen.browse_sticker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.adapter.EqualSpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.stickers.BrowseStickersAdapter;
import com.drabevik.photoframe.controller.adapter.stickers.BrowseStickersAdapterImpl;
import com.drabevik.photoframe.controller.common.AdapterFactory;
import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.worldnew_best_mobile_photo_frame.R;

public class BrowseStickerViewImpl extends ObservableBaseViewMvc<BrowseStickerView.Listener>
        implements BrowseStickerView, BrowseStickersAdapterImpl.Listener{

    private RecyclerView mListStickers;

    private BrowseStickersAdapter mStickersAdapter;

    public BrowseStickerViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent, AdapterFactory adapterFactory, ViewMvcFactory mViewMvcFactory) {
        setRootView(inflater.inflate(R.layout.content_sticker_bottom_sheet, parent, false));

        mListStickers = findViewById(R.id.listStickers);

        // Registers this view as the adapter's listener; the view factory is passed straight
        // through.
        mStickersAdapter = adapterFactory.getBrowseStickersAdapter(this, mViewMvcFactory);

        mListStickers.setHasFixedSize(true);
        // Three equal columns in a vertical grid.
        mListStickers.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mListStickers.addItemDecoration(new EqualSpacingItemDecoration(13, 2));
        mListStickers.setAdapter(mStickersAdapter);
    }



    @Override
    public void bindStickers(Sticker[] stickers) {
        // Replacing the data is left entirely to the adapter; this view keeps no reference to the
        // array.
        mStickersAdapter.setStickers(stickers);
    }

    @Override
    public void onStickerItemClicked(Sticker sticker, int position) {
        // Relays the adapter's tap with the same sticker and position.
        for (BrowseStickerView.Listener listener : getListeners()) {
            listener.onStickerItemClicked(sticker, position);
        }
    }
}
