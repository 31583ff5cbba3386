// Plain stand-in for the AdMob rewarded-ad show callback (no ad service here).
package com.google.android.gms.ads.rewarded;

public class RewardedAdCallback {
    public void onUserEarnedReward(RewardItem reward) {
    }

    public void onRewardedAdClosed() {
    }
}
