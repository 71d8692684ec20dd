package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' reward of the older rewarded video API.
 */
public interface RewardItem {
}
