// Stand-in for the mobile ads SDK (not served here): the reward for watching a blank video.
package com.google.android.gms.ads.reward;

/**
 * Has no type or amount, unlike the library's reward item.
 */
public interface RewardItem {
}
