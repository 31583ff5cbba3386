/*
 * Keeps one shared instance that preloads a batch of AdMob unified native ads and renders them
 * into layouts through the native template view. initialize() takes the native ID from
 * AdSetupController and starts a batch request. Each ad that arrives is appended to a cached list,
 * and the ready flag turns on once the loader stops loading. The populate overloads draw a random
 * cached ad. When the cache is empty they fetch a single ad, or hide the holder when offline. The
 * listener overload hands a freshly loaded ad to the caller without caching it.
 */
package com.drabevik.photoframe.controller.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.drabevik.photoframe.util.Utils;
import com.worldnew_best_mobile_photo_frame.R;

import java.util.ArrayList;
import java.util.Random;

public class AdmobNativeAdController {

    private static AdmobNativeAdController instance = null;

    /**
     * Copied once in initialize() from AdSetupController, so it is null unless that controller was
     * set up first.
     */
    private String admobNativeId;

    /**
     * Marks that the batch request has finished, not that any ad arrived. It is also set when the
     * load ends in failure.
     */
    private boolean mNativeAdReady = false;
    private AdLoader mAdLoader;

    public static final int TYPE_SMALL_TEMPLATE_1 = 221;
    public static final int TYPE_SMALL_TEMPLATE_2 = 222;
    public static final int TYPE_SMALL_TEMPLATE_3 = 223;

    public static final int TYPE_MEDIUM_TEMPLATE = 1;

    /**
     * Template type used by the overloads that take no size.
     */
    private int native_height_type = TYPE_SMALL_TEMPLATE_2;

    /**
     * Cache filled by the batch loader. It is only ever added to, and populate never removes ads,
     * so one ad can be shown in several holders.
     */
    private ArrayList<UnifiedNativeAd> mUnifiedNativeAds;

    public static final int NUMBER_OF_ADS = 10;


    private AdmobNativeAdController() {

    }

    public static AdmobNativeAdController getInstance() {
        if (instance == null) {
            instance = new AdmobNativeAdController();
        }
        return instance;
    }

    public void initialize(@NonNull Context context) {

        try {
            admobNativeId = AdSetupController.getInstance().getAdmobNativeAdId();
        } catch (Exception e) {
        }

        loadNativeAds(context);
    }

    public ArrayList<UnifiedNativeAd> getAdmobNativeAds(){
        return mUnifiedNativeAds;
    }

    public boolean isAdmobNativeReady() {
        return mNativeAdReady;
    }

    /**
     * Reports only on the batch loader, not on single loads started by the populate overloads.
     */
    public boolean isAdmobNativeAdLoading(){
        if (mAdLoader != null && mAdLoader.isLoading()){
            return true;
        }

        return false;
    }

    /**
     * Returns early while the cache holds ads, so calling initialize() again does not send another
     * batch request. A second call made before any ad has arrived does start a new loader.
     */
    private void loadNativeAds(@NonNull Context context) {

        if(mUnifiedNativeAds==null){
            mUnifiedNativeAds = new ArrayList<>();
        }
        if(!mUnifiedNativeAds.isEmpty()){
            return;
        }

        mNativeAdReady = false;

        // One loadAds call asks for up to NUMBER_OF_ADS (10) ads. The success and failure
        // callbacks both check isLoading, so the ready flag flips only after the last response.
        mAdLoader = new AdLoader.Builder(context, admobNativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mUnifiedNativeAds.add(unifiedNativeAd);
                        if(!mAdLoader.isLoading()){
                            mNativeAdReady = true;
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if(!mAdLoader.isLoading()){
                            mNativeAdReady = true;
                        }
                    }
                }).build();
        mAdLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /**
     * Looks for a child with id adFrameLayout to hold the template. If that lookup fails, the
     * exception is caught and the whole holder is cleared and used instead. The template is added
     * before its layout params are read, so the params the parent created are the ones stretched
     * to match parent.
     */
    public void populateAdmobNativeAd(Context context, LinearLayout nativeAdsHolder, UnifiedNativeAd mNativeAd, int mNativeAdSize) {
        // A recycled holder may have been hidden while offline.
        nativeAdsHolder.setVisibility(View.VISIBLE);

        try {
            nativeAdsHolder.findViewById(R.id.adProgress).setVisibility(View.GONE);
        } catch (Exception e) {
        }

        ViewGroup holder;
        try {
            holder = nativeAdsHolder.findViewById(R.id.adFrameLayout);
            holder.removeAllViews();
        } catch (Exception e) {
            holder = nativeAdsHolder;
            nativeAdsHolder.removeAllViews();
        }

        ColorDrawable mColorBg = new ColorDrawable(Color.WHITE);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(mColorBg).build();

        TemplateView template = new TemplateView(context);

        // The template type is set before populateView so the view is built for that type before
        // the style and ad are applied.
        template.setTemplateView(mNativeAdSize);
        holder.addView(template);

        template.populateView();
        template.setStyles(styles);
        template.setNativeAd(mNativeAd);

        ViewGroup.LayoutParams params = template.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void populateAdmobNativeAd(Context context, LinearLayout nativeAdsHolder, UnifiedNativeAd mNativeAd) {
        populateAdmobNativeAd(context, nativeAdsHolder, mNativeAd, native_height_type);
    }

    public void populateAdmobNativeAd(Context context, LinearLayout nativeAdsHolder) {
        populateAdmobNativeAd(context, nativeAdsHolder, native_height_type);
    }

    /**
     * The caller must pass a non-empty list, since nextInt(0) throws.
     */
    private UnifiedNativeAd getRandomElement(ArrayList<UnifiedNativeAd> list) {
        return list.get(new Random().nextInt(list.size()));
    }

    /**
     * Prefers a random cached ad. When the cache is empty, it loads one ad and draws it when the
     * ad arrives, with no failure listener, so the holder keeps its old content if that load
     * fails. When there is no network, it hides the holder, and the four-argument overload makes
     * it visible again on a later call.
     */
    public void populateAdmobNativeAd(Context context, LinearLayout nativeAdsHolder, int mNativeAdSize) {
        if (mUnifiedNativeAds != null && mUnifiedNativeAds.size() > 0) {
            populateAdmobNativeAd(context, nativeAdsHolder, getRandomElement(mUnifiedNativeAds), mNativeAdSize);
        } else if (Utils.isNetworkPresent(context)) {
            AdLoader.Builder builder = new AdLoader.Builder(context, admobNativeId);
            AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    populateAdmobNativeAd(context, nativeAdsHolder, unifiedNativeAd, mNativeAdSize);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            nativeAdsHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Each call sends its own single-ad request and passes the result straight to the listener,
     * bypassing the cache and the ready flag. A null listener just drops the ad.
     */
    public void populateAdmobNativeAd(Context context, AdLoadingListener loadingListener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, admobNativeId);
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (loadingListener != null) {
                    loadingListener.onUnifiedNativeAdLoaded(unifiedNativeAd);
                }
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public interface AdLoadingListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
