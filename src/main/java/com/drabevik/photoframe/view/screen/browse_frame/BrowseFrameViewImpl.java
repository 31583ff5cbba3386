/*
 * Builds the frame-browsing screen: it inflates the layout, wires a two-column staggered grid to a
 * frame adapter from the factory, and tries to load a banner ad into the ad holder. Callers drive
 * it through bindFrames, showProgressBar and notifyDatasetChanged. Taps flow from the adapter into
 * onFrameItemClicked and out to every registered screen listener. The progress bar keeps whatever
 * state it was last given until bindFrames hides it.
 */
package com.drabevik.photoframe.view.screen.browse_frame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabevik.photoframe.controller.activity.BrowseFrameActivity;
import com.drabevik.photoframe.controller.ad.AdmobBannerController;
import com.drabevik.photoframe.controller.adapter.EqualSpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.InfiniteRecyclerViewAdapter;
import com.drabevik.photoframe.controller.adapter.frames.BrowseFrameAdapter;
import com.drabevik.photoframe.controller.adapter.frames.BrowseFrameAdapterImpl;
import com.drabevik.photoframe.controller.common.AdapterFactory;
import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.worldnew_best_mobile_photo_frame.R;

import java.util.List;

public class BrowseFrameViewImpl extends ObservableBaseViewMvc<BrowseFrameView.Listener>
        implements BrowseFrameView, BrowseFrameAdapterImpl.Listener {

    private RecyclerView mListFrames;
    private ProgressBar mProgressBar;

    private BrowseFrameAdapter mBrowseFrameAdapter;
    private AdmobBannerController mAdmobBannerController;

    public BrowseFrameViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent, AdapterFactory adapterFactory, ViewMvcFactory mViewMvcFactory) {
        setRootView(inflater.inflate(R.layout.activity_browse_frame, parent, false));

        mListFrames = findViewById(R.id.listFrame);
        mProgressBar = findViewById(R.id.adProgress);

        // The adapter gets this view as its listener, which is how item taps reach
        // onFrameItemClicked; the view factory is passed straight through.
        mBrowseFrameAdapter = adapterFactory.getBrowseFrameAdapter(true, this, mViewMvcFactory);
        mBrowseFrameAdapter.setListType(InfiniteRecyclerViewAdapter.LIST_TYPE_STAGGER);
        mBrowseFrameAdapter.setNativeAdItemInterval(6);

        mListFrames.addItemDecoration(new EqualSpacingItemDecoration(12, 2));
        // Two columns scrolling vertically, so items of unequal height pack into whichever column
        // is shorter.
        mListFrames.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Tells the RecyclerView that its own size does not depend on adapter contents, so data
        // changes skip re-measuring the list itself.
        mListFrames.setHasFixedSize(true);
        mListFrames.setAdapter(mBrowseFrameAdapter);

        try {
            // The cast assumes the hosting context is a BrowseFrameActivity. If it is not, or
            // banner setup throws, the catch only prints the trace and the screen keeps working
            // without a banner.
            mAdmobBannerController = new AdmobBannerController((BrowseFrameActivity) getContext());
            mAdmobBannerController.setBannerHolder(findViewById(R.id.adHolder));
            mAdmobBannerController.loadBannerAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindFrames(List<Frame> frames) {
        // Hides the progress bar before handing the list to the adapter, so a later
        // showProgressBar call is needed to show it again.
        mProgressBar.setVisibility(View.GONE);
        mBrowseFrameAdapter.setFrames(frames);
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindEmptyView() {

    }

    @Override
    public Toolbar getToolbar() {
        // Looked up on every call rather than cached in a field.
        return findViewById(R.id.toolbar);
    }

    @Override
    public void onFrameItemClicked(Frame frame, int position) {
        // Forwards the adapter's tap, with the same frame and position, to every registered screen
        // listener.
        for (BrowseFrameView.Listener listener : getListeners()) {
            listener.onFrameItemClicked(frame, position);
        }
    }

    @Override
    public void notifyDatasetChanged() {
        mBrowseFrameAdapter.notifyDataSetChanged();
    }
}
