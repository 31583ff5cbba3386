// Plain stand-in for the AdMob rewarded-ad reward item (no ad service here).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
