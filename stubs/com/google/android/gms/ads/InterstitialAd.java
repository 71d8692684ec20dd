package com.google.android.gms.ads;

import android.content.Context;

import standin.AdNetwork;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (ads are an outside service that is not
 * rebuilt): loads answer through standin.AdNetwork; show() reports opened, then closed.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.load(adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, () -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // Opened and closed fire in one main-looper turn with nothing shown, whereas Google's
            // ad closes only when the user dismisses it.
            AdNetwork.post(() -> {
                adListener.onAdOpened();
                adListener.onAdClosed();
            });
        }
    }
}
