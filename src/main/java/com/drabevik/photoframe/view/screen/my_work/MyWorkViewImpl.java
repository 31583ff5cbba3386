/*
 * Shows the user's saved images in a two-column staggered grid, with a progress bar and an
 * empty-state panel as the other two display states. The constructor builds the adapter through
 * the factory with this object as its item listener, so item taps reach onWorkItemClicked and are
 * relayed to this view's own listeners. bindMyWorks, bindEmptyItem and showProgressBar each leave
 * exactly one of the grid, the empty panel and the progress bar visible.
 */
package com.drabevik.photoframe.view.screen.my_work;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabevik.photoframe.controller.activity.MyWorksActivity;
import com.drabevik.photoframe.controller.ad.AdmobBannerController;
import com.drabevik.photoframe.controller.adapter.EqualSpacingItemDecoration;
import com.drabevik.photoframe.controller.adapter.InfiniteRecyclerViewAdapter;
import com.drabevik.photoframe.controller.adapter.myworks.MyWorksAdapter;
import com.drabevik.photoframe.controller.adapter.myworks.MyWorksAdapterImpl;
import com.drabevik.photoframe.controller.common.AdapterFactory;
import com.drabevik.photoframe.controller.common.ViewMvcFactory;
import com.drabevik.photoframe.view.common.ObservableBaseViewMvc;
import com.worldnew_best_mobile_photo_frame.R;

import java.util.List;

public class MyWorkViewImpl extends ObservableBaseViewMvc<MyWorkView.Listener>
        implements MyWorkView, MyWorksAdapterImpl.Listener {

    private RecyclerView mListMyWorks;
    private MyWorksAdapter mMyWorksAdapter;
    private ViewGroup emptyContainer;
    private ProgressBar mProgressBar;
    private AdmobBannerController mAdmobBannerController;

    public MyWorkViewImpl(LayoutInflater inflater, @Nullable ViewGroup parent, @NonNull AdapterFactory adapterFactory, @NonNull ViewMvcFactory viewMvcFactory) {
        setRootView(inflater.inflate(R.layout.activity_my_work, parent, false));
        mListMyWorks = findViewById(R.id.listMyWorks);
        emptyContainer = findViewById(R.id.emptyContainer);
        mProgressBar = findViewById(R.id.adProgress);
        // Passing this makes the view receive the adapter's item clicks, which onWorkItemClicked
        // relays.
        mMyWorksAdapter = adapterFactory.getMyWorksAdapter(true, this, viewMvcFactory);
        mMyWorksAdapter.setListType(InfiniteRecyclerViewAdapter.LIST_TYPE_STAGGER);
        mMyWorksAdapter.setNativeAdItemInterval(6);

        // The decoration's second argument, 2, matches the layout manager's span count of two
        // columns.
        mListMyWorks.addItemDecoration(new EqualSpacingItemDecoration(12, 2));
        mListMyWorks.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it can skip resizing itself when items change.
        mListMyWorks.setHasFixedSize(true);
        mListMyWorks.setAdapter(mMyWorksAdapter);

        // A context that is not a MyWorksActivity makes the cast throw; the exception is printed
        // and the grid still works, only without a banner.
        try {
            mAdmobBannerController = new AdmobBannerController(((MyWorksActivity)getContext()));
            mAdmobBannerController.setBannerHolder(findViewById(R.id.adHolder));
            mAdmobBannerController.loadBannerAds();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void bindMyWorks(List<String> myWorks) {
        mProgressBar.setVisibility(View.GONE);
        mListMyWorks.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        // Visibility is switched before the data reaches the adapter; an empty list still shows
        // the grid, because only bindEmptyItem reveals the empty panel.
        mMyWorksAdapter.setMyWorks(myWorks);
    }

    @Override
    public void bindEmptyItem() {
        mProgressBar.setVisibility(View.GONE);
        mListMyWorks.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mListMyWorks.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    @Override
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public void onWorkItemClicked(String imageLocation) {
        for (Listener listener : getListeners()) {
            listener.onWorkItemClicked(imageLocation);
        }
    }
}
