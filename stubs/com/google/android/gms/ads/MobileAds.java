// Plain stand-in for AdMob's MobileAds: there is no ad service here, so initializing only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "stand-in initialized, app id " + appId);
    }
}
