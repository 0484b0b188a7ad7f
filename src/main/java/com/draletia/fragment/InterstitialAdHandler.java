/*
 * Listens for interstitial ad events from the Facebook Audience Network SDK and reacts to only one
 * of them: when a shown interstitial is dismissed, it calls Ads.ShowFB.
 */
package com.draletia.fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.draletia.utils.Ads;

class InterstitialAdHandler implements InterstitialAdListener {
    final TrdsFragment fragment;

    InterstitialAdHandler(TrdsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Load errors are dropped, so a failed ad triggers no follow-up call.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Ads.ShowFB();
    }
}
