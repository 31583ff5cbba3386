/*
 * Holds one RewardedAd at a time and relays its load, reward and close events to a single
 * listener. The instance exists only after Builder.build, and a later build replaces it; screens
 * then swap the context and listener through the setters. initAndLoadAdmobRewardAds must run
 * before show, and callers can poll isLoaded and isLoadFailed between the two. The failure flag is
 * cleared when each load starts and set only by the load callback.
 */
package com.drabevik.photoframe.controller.ad;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Singleton around one AdMob rewarded ad. The Builder makes the instance; the screen that shows
 * the ad sets itself as current context and listener.
 */
public class AdmobRewardAdController {

    /**
     * Read by getInstance and written only by Builder.build.
     */
    private static AdmobRewardAdController instance = null;

    /**
     * Used both to create the ad and, cast to Activity, to show it.
     */
    private Context mCurrentContext;
    private String mAdmobRewardedId;
    private OnRewardedAdListener mOnRewardedAdListener;

    private RewardedAd mRewardedAd;
    /**
     * Stays false while a load is pending, so false does not mean loaded; isLoaded tells that.
     */
    private boolean mLoadFailed = false;

    private AdmobRewardAdController(Builder builder) {
        mCurrentContext = builder.mContext;
        mAdmobRewardedId = builder.mAdmobRewardedId;
        mOnRewardedAdListener = builder.mOnRewardedAdListener;
    }

    /**
     * Throws until a Builder has built the instance.
     */
    public static AdmobRewardAdController getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AdmobRewardAdController is not built yet");
        }
        return instance;
    }

    public void setCurrentContext(Context context) {
        mCurrentContext = context;
    }

    public void setOnRewardedAdListener(OnRewardedAdListener listener) {
        mOnRewardedAdListener = listener;
    }

    /**
     * Starts loading a new ad, replacing the previous one. The listener hears the outcome.
     */
    public void initAndLoadAdmobRewardAds() {
        mLoadFailed = false;
        // The ad is bound to the context current at this call; a later setCurrentContext affects
        // only the next load or show.
        mRewardedAd = new RewardedAd(mCurrentContext, mAdmobRewardedId);
        mRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // The listener field is read when the callback fires, so a listener set after
                // loading started still hears the result.
                if (mOnRewardedAdListener != null) {
                    mOnRewardedAdListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                mLoadFailed = true;
                if (mOnRewardedAdListener != null) {
                    mOnRewardedAdListener.onAdLoadFailed();
                }
            }
        });
    }

    public boolean isLoaded() {
        // False before any load, while a load is pending and after a failed one.
        return mRewardedAd != null && mRewardedAd.isLoaded();
    }

    public boolean isLoadFailed() {
        return mLoadFailed;
    }

    /**
     * Shows the loaded ad on the current context, which must be an Activity.
     */
    public void show() {
        mRewardedAd.show((Activity) mCurrentContext, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // Reward and close come as separate events, so a listener can tell a closed ad
                // that paid out from one that did not.
                if (mOnRewardedAdListener != null) {
                    mOnRewardedAdListener.onRewarded();
                }
            }

            @Override
            public void onRewardedAdClosed() {
                if (mOnRewardedAdListener != null) {
                    mOnRewardedAdListener.onAdClosed();
                }
            }
        });
    }

    /**
     * Events of the current ad; none carries the ad, the reward or an error code.
     */
    public interface OnRewardedAdListener {
        void onAdLoaded();

        void onAdLoadFailed();

        void onRewarded();

        void onAdClosed();
    }

    public static class Builder {
        private Context mContext;
        private String mAdmobRewardedId;
        private OnRewardedAdListener mOnRewardedAdListener;

        /**
         * Id and listener are optional here; left unset they are null in the built instance.
         */
        public Builder(Context context) {
            mContext = context;
        }

        public Builder setAdmobRewardedId(String admobRewardedId) {
            mAdmobRewardedId = admobRewardedId;
            return this;
        }

        public Builder setOnRewardedAdListener(OnRewardedAdListener listener) {
            mOnRewardedAdListener = listener;
            return this;
        }

        /**
         * Each build replaces the instance that getInstance returns.
         */
        public AdmobRewardAdController build() {
            instance = new AdmobRewardAdController(this);
            return instance;
        }
    }
}
