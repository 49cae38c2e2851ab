// Stand-in for the mobile ads SDK (not served here): a rewarded video that loads at once and plays blank to the end.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /**
     * Runs every callback inside this call with an empty reward item, so the reward is granted
     * before show returns, without any video or failure path.
     */
    public void show() {
        RewardedVideoAdListener l = listener;
        if (l == null) {
            return;
        }
        l.onRewardedVideoAdOpened();
        l.onRewardedVideoStarted();
        l.onRewarded(new RewardItem() {
        });
        l.onRewardedVideoCompleted();
        l.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
