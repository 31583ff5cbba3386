/*
 * Loads an AdMob banner into a caller-supplied LinearLayout and retries failed loads on a timer. A
 * caller constructs it, sets the holder with setBannerHolder, and then calls loadBannerAds. It
 * forwards onBannerPause, onBannerResume and onBannerDestroy from its host's lifecycle. Each load
 * clears the holder and destroys any earlier AdView before making a new one, so the holder carries
 * at most one banner view. Smart and large sizes become an adaptive banner when the context is an
 * Activity. A failed load reports to the optional listener and posts a retry 30 seconds later,
 * while the shared retry count lasts.
 */
package com.drabevik.photoframe.controller.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drabevik.photoframe.util.DeviceUtil;
import com.worldnew_best_mobile_photo_frame.R;

public class AdmobBannerController {

    private static final String TAG = "com.drabevik.photoframe.controller.ad.AdmobBannerController";

    private View bannerHolder;
    private Context mCurrentContext;
    private AdView adView;

    private Handler mHandler;
    private Runnable mRetryRunnable;
    /**
     * Retry budget, shared by all loads on this instance and reset only by init(). Starting from
     * 4, a failed first request allows three more attempts.
     */
    private int mRetryCount = 4;

    /**
     * Only ever set to 30000 ms before a retry is posted.
     */
    private volatile long mRetryGivenTime = 0;

    private AdSize admobAdSize;

    private AdFailedToShowListener adFailedToShowListener;


    /**
     * Holder height in dp, used only when the final size is still SMART_BANNER, which happens when
     * the context is not an Activity.
     */
    private int mSmartBannerDp = 50;

    public AdmobBannerController(Context context) throws Exception {
        init(context);
    }


    public AdFailedToShowListener getAdFailedToShowListener() {
        return adFailedToShowListener;
    }

    public void setAdFailedToShowListener(AdFailedToShowListener adFailedToShowListener) {
        this.adFailedToShowListener = adFailedToShowListener;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the controller must be
     * built on a thread that has one, normally the main thread. Screens taller than 720 dp get a
     * 90 dp holder, and all others get 50 dp. If the screen height cannot be read, the default of
     * 50 stays.
     */
    private void init(Context context) {
        mRetryCount = 4;
        mCurrentContext = context;
        mHandler = new Handler();
        admobAdSize = AdSize.SMART_BANNER;

        try {
            float height = DeviceUtil.getDeviceScreenHeightDp(context);
            if (height > 720) {
                mSmartBannerDp = 90;
            } else {
                mSmartBannerDp = 50;
            }
        } catch (Exception e) {
        }

        adFailedToShowListener = null;
    }

    private void onBannerAdFail() {
        if (adFailedToShowListener != null) {
            adFailedToShowListener.onFailedToLoadAd();
        }
    }

    /**
     * Clearing the listener before destroy stops late callbacks from reaching this controller.
     * Setting mHandler to null makes any later retryAfterGivenTime post nothing, so no retry can
     * reload into a torn-down holder.
     */
    public void onBannerDestroy() {
        try {
            if (adView != null) {
                adView.setAdListener(null);
                adView.destroy();
                adView = null;
            }
            if (mRetryRunnable != null) {
                mHandler.removeCallbacks(mRetryRunnable);
            }
            mRetryRunnable = null;
            mHandler = null;
        } catch (Exception e) {
        }
    }

    public void onBannerPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }
    }

    public void onBannerResume() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * LARGE_BANNER is stored as SMART_BANNER, so both take the adaptive path when loading from an
     * Activity.
     */
    public void setAdmobAdSize(AdSize size) {
        if (size == AdSize.LARGE_BANNER) {
            admobAdSize = AdSize.SMART_BANNER;
        } else {
            admobAdSize = size;
        }
    }

    public AdSize getAdmobAdSize() {
        return admobAdSize;
    }

    public void setBigbanner() {
        admobAdSize = AdSize.SMART_BANNER;
    }

    /**
     * Only a LinearLayout is accepted, because loading casts the holder to set gravity and add the
     * AdView.
     */
    public void setBannerHolder(View linearLayout) throws Exception {
        if (!(linearLayout instanceof LinearLayout)) {
            throw new Exception("View is not a linear layout");
        }
        bannerHolder = linearLayout;
    }

    /**
     * Turns the display width into dp for the adaptive size. For example, 1080 px at density 2.75
     * gives (int) 392.7 = 392 dp. The cast to Activity is only reached after the caller has
     * checked the context type.
     */
    private AdSize getAdaptiveBannerAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * An ID that is null or 10 characters or fewer counts as not configured. In that case the
     * listener is told of the failure and no request or retry is made.
     */
    private void loadAdmobBannerAds(View bannerLayout, AdSize adSize) {

        String bannerAdmob = AdSetupController.getInstance().getAdmobBannerId();

        if (bannerAdmob == null || bannerAdmob.length() <= 10) {
            onBannerAdFail();
            return;
        }

        try {
            LinearLayout linearLayout = (LinearLayout) bannerLayout;
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            onResetBannerHolder(bannerLayout);

            // The adaptive size replaces smart and large banners here, so the height branch below
            // only sees SMART_BANNER when the context is not an Activity.
            if ((adSize == AdSize.SMART_BANNER || adSize == AdSize.LARGE_BANNER) && mCurrentContext instanceof Activity) {
                adSize = getAdaptiveBannerAdSize(mCurrentContext);
                linearLayout.setBackgroundColor(mCurrentContext.getResources().getColor(R.color.white2));
            }

            // Changing the existing LayoutParams object takes effect on the next layout pass. If
            // the holder has no params yet, the exception is swallowed and the height is left as
            // it was.
            try {
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                if (adSize == AdSize.SMART_BANNER) {
                    params.height = DeviceUtil.dpToPx(mSmartBannerDp);
                } else {
                    params.height = DeviceUtil.dpToPx(adSize.getHeight());
                }
            } catch (Exception e) {

            }

            adView = new AdView(mCurrentContext);
            adView.setAdSize(adSize);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    try {
                        Bundle params = new Bundle();
                        // The error code is sent as a string in the "ADMOB_ERROR" analytics event.
                        // Logging problems are ignored, so they cannot block the retry.
                        params.putString("ERROR_CODE", "" + errorCode);
                        FirebaseAnalytics.getInstance(mCurrentContext).logEvent("ADMOB_ERROR", params);
                    } catch (Exception e) {
                    }

                    adView.destroy();
                    adView = null;
                    onBannerAdFail();
                    retryAfterGivenTime();
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            adView.setAdUnitId(bannerAdmob);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(adView);
            AdRequest.Builder requestBuilder = new AdRequest.Builder()
                    .addTestDevice("EA6D5421AD9B686E38726D04FF9219F4")
                    .addTestDevice("5956E86E5EEE2A678B74B9D5735DC890")
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = requestBuilder.build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
            onBannerAdFail();
            e.printStackTrace();
        }
    }

    /**
     * Must run before a new AdView is added, so the holder never shows two banners and the old
     * view's resources are released.
     */
    private void onResetBannerHolder(View bannerLayout) {
        try {
            ((ViewGroup) bannerLayout).removeAllViews();
            if (adView != null) {
                adView.setAdListener(null);
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null size is replaced with SMART_BANNER and also stored, so later retries use the same
     * fallback.
     */
    private void loadAdmobBannerAds(View bannerLayout) {
        if (admobAdSize != null) {
            loadAdmobBannerAds(bannerLayout, admobAdSize);
        } else {
            admobAdSize = AdSize.SMART_BANNER;
            loadAdmobBannerAds(bannerLayout, AdSize.SMART_BANNER);
        }
    }


    /**
     * The runnable is created once and then reused. Because it decrements before checking, a
     * posted run with the count at 1 takes it to 0 and loads nothing, which ends the retries.
     */
    private void loadRunnables() {
        if (mRetryRunnable == null) {
            mRetryRunnable = new Runnable() {
                @Override
                public void run() {
                    mRetryCount--;
                    if (mRetryCount > 0) {
                        loadAdmobBannerAds(bannerHolder);
                    }
                }
            };
        }
    }

    /**
     * With the count at 4, failures post retries at counts 4, 3, 2 and 1. Only the first three of
     * these runs call a load, so the banner is requested at most four times, 30 s apart.
     */
    private void retryAfterGivenTime() {
        loadRunnables();

        if (mHandler != null) {
            mRetryGivenTime = 30000L;
            if (mRetryCount > 0) {
                mHandler.postDelayed(mRetryRunnable, mRetryGivenTime);
            }
        }
    }

    private void onRequestBannerAds() {
        loadAdmobBannerAds(bannerHolder);
    }


    /**
     * Returns quietly when there is no network. It throws only if the holder was never set,
     * because setBannerHolder already requires a LinearLayout.
     */
    public void loadBannerAds() throws Exception {
        if (!DeviceUtil.isNetworkPresent(mCurrentContext)) {
            return;
        }

        if (bannerHolder == null || !(bannerHolder instanceof LinearLayout)) {
            throw new Exception("BannerHolder view is not a linear layout " + "or AdNetworkShowListener is not set yet check setAdNetworkShowListener");
        }
        loadRunnables();
        onRequestBannerAds();
    }

    public interface AdFailedToShowListener {
        void onFailedToLoadAd();
    }
}
