// Stand-in for the mobile ads SDK (not served here): an ad network that always has a blank ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new ad on each call, where the library hands back one shared instance.
        return new RewardedVideoAd();
    }
}
