/*
 * Sets up process-wide services when the app process starts. It stores itself in a static field
 * and starts sync. It configures the image loader singleton and initializes two ad controllers. It
 * then subscribes to messaging topics derived from the package name and device properties and logs
 * those properties as an analytics event. attachBaseContext installs MultiDex before onCreate
 * runs, getInstance gives static access afterward, and getGson lazily builds one shared Gson.
 */
package com.drabevik.photoframe.application;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.drabevik.photoframe.controller.ad.AdSetupController;
import com.drabevik.photoframe.controller.ad.AdmobNativeAdController;
import com.drabevik.photoframe.util.DeviceUtil;
import com.drabevik.photoframe.util.Utils;

public class GlobalApplication extends Application {

    private static GlobalApplication INSTANCE;
    private Gson mGson;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that any code reached from the calls below that uses getInstance gets
        // this object rather than null.
        INSTANCE = this;
        Utils.startSync(this);
        initImageLoader(INSTANCE);
        // Ad initialization failures are swallowed here so they cannot prevent the messaging and
        // analytics steps below.
        try {
            AdSetupController.getInstance().initialize(this);
            AdmobNativeAdController.getInstance().initialize(this);
        }catch (Exception e) {}
        // Any exception in this block, such as a null device value failing at toUpperCase, skips
        // the remaining subscriptions and the analytics event and is only printed.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(getApplicationContext().getPackageName());
            String sTZ = DeviceUtil.getTimeZone();
            String sBrand = DeviceUtil.getBrand();
            String sModel = DeviceUtil.getModel();
            String sDeviceVersion = DeviceUtil.getDeviceVersion();
            String sCarrierName = DeviceUtil.getCarrierName(this);
            // Uppercasing makes the same device property yield the same topic name and event
            // parameter whatever case DeviceUtil returns.
            sTZ = sTZ.toUpperCase();
            sBrand = sBrand.toUpperCase();
            sModel = sModel.toUpperCase();
            sDeviceVersion = sDeviceVersion.toUpperCase();
            sCarrierName = sCarrierName.toUpperCase();
            FirebaseMessaging.getInstance().subscribeToTopic(sTZ);
            FirebaseMessaging.getInstance().subscribeToTopic(sBrand);
            FirebaseMessaging.getInstance().subscribeToTopic(sModel);
            FirebaseMessaging.getInstance().subscribeToTopic(sDeviceVersion);
            FirebaseMessaging.getInstance().subscribeToTopic(sCarrierName);

            //Log Current Device Log
            Bundle params = new Bundle();
            params.putString("device_timezone", sTZ);
            params.putString("device_brand", sBrand);
            params.putString("device_model", sModel);
            params.putString("device_version", sDeviceVersion);
            params.putString("device_carrier", sCarrierName);
            FirebaseAnalytics.getInstance(this).logEvent("device_prop", params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the ImageLoader singleton so images are cached in memory and on disk under the
     * app cache directory, with MD5-hashed file names.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Thread priority works out to 1 + 2 = 3. LIFO loads the most recently requested images
        // first. The disk cache size is 60 * 1024 * 1024 = 62,914,560 bytes.
        builder.threadPriority(Thread.MIN_PRIORITY + 2)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(defaultOptions)
                .diskCache(new UnlimitedDiskCache(context.getCacheDir()))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(60 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs();

        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Returns null until onCreate has run for this process.
     */
    public static GlobalApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Created with pretty printing on the first call and reused for every later call.
     */
    public Gson getGson() {
        if (mGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setPrettyPrinting();
            mGson = gsonBuilder.create();
        }
        return mGson;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files are loadable by the
        // initialization done there.
        MultiDex.install(this);
    }
}
