// Plain stand-in for AdMob's native AdLoader: there is no ad service here. With an ad unit id
// each requested ad is delivered on the main looper as a UnifiedNativeAd labelled "Ad"; without
// one the ad listener gets a failure code.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private int pending;

    private AdLoader(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /**
     * The request is ignored and count is not capped, while AdMob loads at most five ads per call;
     * pending falls as each posted task runs, so isLoading stays true until all have run.
     */
    public void loadAds(AdRequest request, int count) {
        pending += count;
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pending--;
                    if (TextUtils.isEmpty(adUnitId)) {
                        if (adListener != null) {
                            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                        }
                    } else {
                        if (nativeAdListener != null) {
                            nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad"));
                        }
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                }
            });
        }
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeAdListener, adListener);
        }
    }
}
