/*
 * Builds the view objects for screens and list items, each inflating its layout through the one
 * LayoutInflater held here. Screen views that show lists also receive an AdapterFactory and this
 * factory itself, so they work through the same inflater. Each call returns a new instance and
 * nothing is cached, so controllers keep what they get. The container is the parent passed on for
 * inflation and may be null where the parameter is marked @Nullable.
 */
package com.drabevik.photoframe.controller.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.view.screen.browse_frame.BrowseFrameView;
import com.drabevik.photoframe.view.screen.browse_frame.BrowseFrameViewImpl;
import com.drabevik.photoframe.view.screen.browse_frame.FrameItemView;
import com.drabevik.photoframe.view.screen.browse_frame.FrameItemViewImpl;
import com.drabevik.photoframe.view.screen.browse_sticker.BrowseStickerView;
import com.drabevik.photoframe.view.screen.browse_sticker.BrowseStickerViewImpl;
import com.drabevik.photoframe.view.screen.browse_sticker.StickerItemView;
import com.drabevik.photoframe.view.screen.browse_sticker.StickerItemViewImpl;
import com.drabevik.photoframe.view.screen.font.FontItemView;
import com.drabevik.photoframe.view.screen.font.FontItemViewImpl;
import com.drabevik.photoframe.view.screen.frame_editing.FrameEditingView;
import com.drabevik.photoframe.view.screen.frame_editing.FrameEditingViewImpl;
import com.drabevik.photoframe.view.screen.home.HomeView;
import com.drabevik.photoframe.view.screen.home.HomeViewImpl;
import com.drabevik.photoframe.view.screen.my_work.MyWorkItemView;
import com.drabevik.photoframe.view.screen.my_work.MyWorkItemViewImpl;
import com.drabevik.photoframe.view.screen.my_work.MyWorkView;
import com.drabevik.photoframe.view.screen.my_work.MyWorkViewImpl;
import com.drabevik.photoframe.view.screen.share.ShareView;
import com.drabevik.photoframe.view.screen.share.ShareViewImpl;
import com.drabevik.photoframe.view.screen.text_editing.TextEditingView;
import com.drabevik.photoframe.view.screen.text_editing.TextEditingViewImpl;

/**
 * Controller views factory to define the views of current activity.
 */
public class ViewMvcFactory {

    /**
     * When ControllerCompositionRoot creates this factory, the inflater comes from
     * LayoutInflater.from(activity), so inflated views use that activity's context.
     */
    private LayoutInflater mLayoutInflater;

    public ViewMvcFactory(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    /**
     * The container, possibly null, is passed to the view implementation unchanged.
     */
    public ShareView getShareView(@Nullable ViewGroup container) {
        return new ShareViewImpl(mLayoutInflater, container);
    }

    public HomeView getHomeView(@Nullable ViewGroup container) {
        return new HomeViewImpl(mLayoutInflater, container);
    }

    public MyWorkItemView getMyWorkItemView(@Nullable ViewGroup container) {
        return new MyWorkItemViewImpl(mLayoutInflater, container);
    }

    /**
     * Passes this factory along with the adapter factory, so the screen view can reach item-view
     * builders such as getMyWorkItemView.
     */
    public MyWorkView getMyWorkView(@Nullable ViewGroup container,
                                    @NonNull AdapterFactory adapterFactory) {
        return new MyWorkViewImpl(mLayoutInflater, container, adapterFactory, this);
    }

    /**
     * Unlike the other item builders, this one also takes a RecyclerView.LayoutManager and hands
     * it to the item view along with the parent group.
     */
    public FrameItemView getFrameItemView(ViewGroup viewGroup, RecyclerView.LayoutManager layoutManager) {
        return new FrameItemViewImpl(mLayoutInflater, viewGroup, layoutManager);
    }

    public BrowseFrameView getBrowseFrameView(@Nullable ViewGroup container,
                                              @NonNull AdapterFactory adapterFactory) {
        return new BrowseFrameViewImpl(mLayoutInflater, container, adapterFactory, this);
    }

    public StickerItemView getStickerItemView(ViewGroup viewGroup) {
        return new StickerItemViewImpl(mLayoutInflater, viewGroup);
    }

    /**
     * StickerBottomSheetFragment calls this from onCreateView with the container it receives there
     * and the activity's adapter factory.
     */
    public BrowseStickerView getBrowseStickerView(ViewGroup container,
                                                  @NonNull AdapterFactory adapterFactory) {
        return new BrowseStickerViewImpl(mLayoutInflater, container, adapterFactory, this);
    }

    public FrameEditingView getFrameEditingView(@Nullable ViewGroup container,
                                                @NonNull AdapterFactory adapterFactory) {
        return new FrameEditingViewImpl(mLayoutInflater, container, adapterFactory, this);
    }

    /**
     * TextEditingFragment calls this from onCreateView with its container and the activity's
     * adapter factory.
     */
    public TextEditingView getTextEditingView(@Nullable ViewGroup container,
                                              @NonNull AdapterFactory adapterFactory) {
        return new TextEditingViewImpl(mLayoutInflater, container, adapterFactory, this);
    }

    /**
     * Builds the item view for one font entry; it needs only a parent group.
     */
    public FontItemView getFontItemView(ViewGroup container) {
        return new FontItemViewImpl(mLayoutInflater, container);
    }

}
