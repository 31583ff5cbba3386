/*
 * Wraps a subclass's item list in a RecyclerView adapter that can interleave native ad rows at a
 * fixed interval. Subclasses supply the content count, view types, holders and binding through
 * getCount, getViewType, getViewHolder and doBindViewHolder, all in content positions, while this
 * class maps adapter positions to content positions and creates and binds the ad rows itself. Ads
 * appear only when the network was present at construction and list ads were enabled; then the
 * count, type and bind methods share one layout, e.g. with interval 5 the adapter positions 5, 11
 * and 17 are ads. Rows are bound only while the mode is MODE_LIST.
 */
package com.drabevik.photoframe.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabevik.photoframe.controller.ad.AdmobNativeAdController;
import com.drabevik.photoframe.util.Utils;
import com.worldnew_best_mobile_photo_frame.R;

public abstract class InfiniteRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int DEFAULT_AD_ITEM_INTERVAL = 5;

    private static final int AD_TYPE = 0x00000083;
    private static final int AD_DISPLAY_FREQUENCY = 5;
    /**
     * View type used for ad rows; subclass view types must differ from it, because
     * onCreateViewHolder routes this value to the ad holder whenever ads are on.
     */
    public static final int TYPE_NATIVE_ADS = 900;

    /* List type */
    public static final int LIST_TYPE_LINEAR = 111;
    public static final int LIST_TYPE_GRID = 222;
    /**
     * LIST_TYPE_STAGGER is the only list type that changes behaviour, in onBindAdViewHolder.
     */
    public static final int LIST_TYPE_STAGGER = 333;
    private int mListType = LIST_TYPE_LINEAR;
    private Context mContext;
    /**
     * Sampled once in the constructor, so later network changes neither add nor remove ad rows.
     */
    private boolean isConnected = false;
    private Param mParam;
    /**
     * Null until onAttachedToRecyclerView runs.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mLayoutManager = recyclerView.getLayoutManager();
    }

    public InfiniteRecyclerViewAdapter(Context context) {
        this(context, false);
    }

    public InfiniteRecyclerViewAdapter(Context context, boolean isEnableListAd) {
        isConnected = Utils.isNetworkPresent(context);
        mContext = context;
        mParam = new Param();
        mParam.admob_ad_enable = true;
        mParam.list_ad_enable = isEnableListAd;
        mParam.adItemInterval = AD_DISPLAY_FREQUENCY;
        mParam.adapter = this;
    }

    /**
     * The interval must be positive; zero makes the divisions in getItemCount and
     * getPosIfAdEnabled throw ArithmeticException.
     */
    public void setNativeAdItemInterval(int adItemInterval) {
        mParam.adItemInterval = adItemInterval;
    }

    public void setListType(int listType) {
        this.mListType = listType;
    }

    /**
     * Maps a content index to its adapter position by adding one slot per full interval before it:
     * with interval 5, index 10 becomes 10 + 10 / 5 = 12. Without ads the index is returned
     * unchanged.
     */
    public final int getPosIfAdEnabled(int position) {
        if (isConnected && mParam.list_ad_enable && mParam.admob_ad_enable) {
            return position + (position / mParam.adItemInterval);
        }
        return position;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public RecyclerView.ViewHolder onCreateAdViewHolder(ViewGroup parent) {
        View mainAdView = LayoutInflater.from(mContext).inflate(R.layout.item_admob_native_ad, parent, false);
        return new NativeAdViewHolder(mainAdView);
    }

    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mContainer;

        NativeAdViewHolder(View view) {
            super(view);
            mContainer = view.findViewById(R.id.container);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every ad condition is rechecked, so with ads off even a TYPE_NATIVE_ADS type goes to the
        // subclass holder.
        if (isConnected && viewType == TYPE_NATIVE_ADS && mParam.list_ad_enable && mParam.admob_ad_enable) {
            return onCreateAdViewHolder(parent);
        }
        return getViewHolder(parent, viewType);
    }

    protected abstract int getCount();

    protected abstract int getViewType(final int position);

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, final int viewType);

    private void onBindAdViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Ads span the full width in a staggered grid
        if (mListType == LIST_TYPE_STAGGER) {
            // The cast requires a StaggeredGridLayoutManager whenever the list type is
            // LIST_TYPE_STAGGER.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        NativeAdViewHolder adViewHolder = (NativeAdViewHolder) viewHolder;
        // The shared controller fills the holder's container on every bind, including when a
        // recycled ad row is rebound.
        AdmobNativeAdController.getInstance().populateAdmobNativeAd(mContext, adViewHolder.mContainer);
    }

    protected abstract void doBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // In any other mode nothing is bound, so recycled holders keep whatever content they last
        // showed.
        if (mCurrentMode == MODE_LIST) {
            if (isConnected && mParam.list_ad_enable && mParam.admob_ad_enable && getItemViewType(position) == TYPE_NATIVE_ADS) {
                // Init data
                onBindAdViewHolder(viewHolder);
            } else {
                // Init data
                doBindViewHolder(viewHolder, convertAdPosition2OrgPosition(position));
            }
        }
    }

    private int convertAdPosition2OrgPosition(int position) {
        int realPosition = position;
        if (isConnected && mParam.list_ad_enable && mParam.admob_ad_enable) {
            // Inverse of getPosIfAdEnabled. With interval 5, position 12 gives 12 - 13 / 6 = 10.
            realPosition = (position - (position + 1) / (mParam.adItemInterval + 1));
        }
        return realPosition;
    }

    @Override
    public int getItemCount() {
        if (isConnected && mParam.list_ad_enable && mParam.admob_ad_enable) {
            int count = getCount();
            // Adds one ad slot per full interval of content: 10 items with interval 5 give 10 + 2
            // = 12 rows, with ads at 5 and 11; fewer items than the interval get no ad. Changing
            // the interval without a notify call leaves the shown count out of step with these
            // formulas.
            return count + (count / mParam.adItemInterval);
        }
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isConnected && mParam.list_ad_enable && mParam.admob_ad_enable && isAdPosition(position)) {
            return TYPE_NATIVE_ADS;
        }
        // Non-ad positions are converted first, so subclasses see content indices only.
        return getViewType(convertAdPosition2OrgPosition(position));
    }

    private boolean isAdPosition(int position) {
        // Every (interval + 1)th position is an ad: with interval 5, positions 5, 11 and 17
        // satisfy (p + 1) % 6 == 0.
        return (position+1) % (mParam.adItemInterval + 1) == 0;
    }

    /**
     * Ad settings read together by every position method, so they must not change between a count
     * and the binds that follow.
     */
    private static class Param {
        RecyclerView.Adapter adapter;
        boolean admob_ad_enable;
        boolean list_ad_enable;
        int adItemInterval;
    }

    private int mCurrentMode = MODE_LIST;
    /**
     * Stores the mode and forces a full rebind; only MODE_LIST leads to rows being bound.
     */
    public void setModeAndNotify(int currentMode) {
        mCurrentMode = currentMode;
        notifyDataSetChanged();
    }

    public static final int MODE_LIST = 1;
}
