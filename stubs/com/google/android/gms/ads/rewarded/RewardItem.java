package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' reward of the newer rewarded ad API.
 */
public interface RewardItem {
}
