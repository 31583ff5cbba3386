/*
 * Holds the AdMob ad unit IDs for the app and sets up the Mobile Ads SDK once per process through
 * a lazily created shared instance. initialize() reads the app ID and then the banner, native,
 * rewarded and interstitial IDs from string resources looked up by name, so the banner and native
 * controllers should only be used after it has run. Any ID whose resource is missing stays null,
 * because each lookup swallows its own exception. Last, it records a per-user ID under the
 * preference key "USER_UNIQUE_ID", using the advertising ID or a device-derived fallback.
 */
package com.drabevik.photoframe.controller.ad;

import android.content.Context;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.ads.identifier.AdvertisingIdInfo;

import com.google.android.gms.ads.MobileAds;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.drabevik.photoframe.util.AppSharedUtil;
import com.drabevik.photoframe.util.DeviceUtil;

import java.util.Random;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public class AdSetupController {

    /**
     * Created on the first getInstance() call, with no locking, and kept for the rest of the
     * process.
     */
    private static AdSetupController instance;

    //ADMOB AD IDS
    private String admob_banner_id, admob_native_ad_id, admob_rewarded_ad_id, admob_interstitial_id, admob_app_id;
    private final Random random = new Random();

    /**
     * Becomes true only when MobileAds.initialize returns without throwing; a failed SDK start
     * leaves it false, but the ID lookups still run.
     */
    private boolean initialized = false;

    public static AdSetupController getInstance() {
        if (instance == null) {
            instance = new AdSetupController();
        }
        return instance;
    }

    private AdSetupController() {

    }

    /**
     * The steps run in a fixed order: app ID, SDK start, the other ad unit IDs, then the user ID.
     * Each resource lookup is wrapped on its own, so one missing name does not stop the rest.
     */
    public void initialize(Context context) throws Exception {
        try {
            admob_app_id = context.getApplicationContext().getString(context.getApplicationContext().getResources().getIdentifier("admob_app_id", "string", context.getApplicationContext().getPackageName()));
        } catch (Exception e) {
        }

        //INIT ADMOB
        try {
            MobileAds.initialize(context, admob_app_id);
            initialized = true;
        } catch (Exception e) {
        }

        onLoadPubAdmobAd(context);

        determineAdvertisingInfo(context);
    }


    /**
     * If no advertising ID provider is present, the fallback ID is written right away. Otherwise
     * the write happens later, when the future completes. The direct executor runs the callback on
     * whichever thread completes the future.
     */
    private void determineAdvertisingInfo(Context mContext) {

        if (AdvertisingIdClient.isAdvertisingIdProviderAvailable(mContext)) {
            ListenableFuture<AdvertisingIdInfo> adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(mContext.getApplicationContext());

            Futures.addCallback(adInfo, new FutureCallback<AdvertisingIdInfo>() {
                // A null result stores nothing, so any value saved earlier under the key is kept.
                public void onSuccess(@NullableDecl AdvertisingIdInfo adInfo) {
                    if (adInfo != null) {
                        AppSharedUtil.getInstance(mContext).setStringValue("USER_UNIQUE_ID", adInfo.getId());
                    }
                }

                // A failed lookup falls back to the same device-derived ID used when no provider
                // is available.
                public void onFailure(Throwable t) {
                    AppSharedUtil.getInstance(mContext).setStringValue("USER_UNIQUE_ID", DeviceUtil.getUniqueID(mContext));
                }
            }, MoreExecutors.directExecutor());

        } else {
            AppSharedUtil.getInstance(mContext).setStringValue("USER_UNIQUE_ID", DeviceUtil.getUniqueID(mContext));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Uses the application context's package and resources for each lookup. A name that does not
     * exist gives identifier 0, and getString then throws, which leaves that field null.
     */
    private void onLoadPubAdmobAd(Context context) {
        try {
            admob_banner_id = context.getApplicationContext().getString(context.getApplicationContext().getResources().getIdentifier("admob_banner_id", "string", context.getApplicationContext().getPackageName()));
        } catch (Exception e) {
        }

        try {
            admob_native_ad_id = context.getApplicationContext().getString(context.getApplicationContext().getResources().getIdentifier("admob_native_ad_id", "string", context.getApplicationContext().getPackageName()));
        } catch (Exception e) {
        }

        try {
            admob_rewarded_ad_id = context.getApplicationContext().getString(context.getApplicationContext().getResources().getIdentifier("admob_rewarded_ad_id", "string", context.getApplicationContext().getPackageName()));
        } catch (Exception e) {
        }

        try {
            admob_interstitial_id = context.getApplicationContext().getResources().getString(context.getApplicationContext().getResources().getIdentifier("admob_interstitial_id", "string", context.getApplicationContext().getPackageName()));
        } catch (Exception e) {
        }
    }

    //GETTER / SETTER FOR ADMOB AD IDS

    public String getAdmobAppId() {
        return admob_app_id;
    }

    public void setAdmobAppId(String admob_app_id) {
        this.admob_app_id = admob_app_id;
    }

    public String getAdmobBannerId() {
        return admob_banner_id;
    }

    public void setAdmobBannerId(String admob_banner_id) {
        this.admob_banner_id = admob_banner_id;
    }

    public String getAdmobNativeAdId() {
        return admob_native_ad_id;
    }

    public void setAdmobNativeAdId(String admob_native_ad_id) {
        this.admob_native_ad_id = admob_native_ad_id;
    }

    public String getAdmobRewardedAdId() {
        return admob_rewarded_ad_id;
    }

    public void setAdmobRewardedAdId(String admob_rewarded_ad_id) {
        this.admob_rewarded_ad_id = admob_rewarded_ad_id;
    }

    public String getAdmobInterstitialId() {
        return admob_interstitial_id;
    }

    public void setAdmobInterstitialId(String admob_interstitial_id) {
        this.admob_interstitial_id = admob_interstitial_id;
    }

    /**
     * Uses the same length rule the banner controller applies to its ID: a 10-character string
     * returns false and an 11-character one returns true.
     */
    public boolean shouldRequestNativeAd() {
        return admob_native_ad_id != null && admob_native_ad_id.length() > 10;
    }
}
