/*
 * Wraps the ads library behind static calls. initNativeBanner loads a native ad and shows its
 * container only on success. FBInter and ShowFB form a two-step interstitial: FBInter loads into a
 * shared static field, and ShowFB displays whatever that field holds once it is ready. Errors are
 * only logged, so a failed load leaves the banner hidden and makes ShowFB do nothing.
 */
package com.draletia.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * The app's ads: a native banner under the pages and an interstitial after a video is opened.
 */
public class Ads {
    private static final String TAG = "Ads";
    /**
     * One interstitial at a time: each FBInter call replaces it, and a ShowFB before any FBInter
     * finds null and does nothing.
     */
    private static InterstitialAd interstitialAd;

    /** Loads a native banner; the container stays hidden unless an ad arrives. */
    public static void initNativeBanner(Activity activity, NativeAdLayout nativeAdLayout) {
        // Hidden first, so the space stays collapsed while loading and after an error.
        nativeAdLayout.setVisibility(View.GONE);
        NativeAd nativeAd = new NativeAd(activity, "native_banner");
        nativeAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "native banner: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                nativeAdLayout.setVisibility(View.VISIBLE);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /** Shows the interstitial that FBInter loaded, if one is ready. */
    public static void ShowFB() {
        // isAdLoaded stops a show before loading finishes; calling ShowFB too early just skips the
        // ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /** Loads an interstitial for the next ShowFB. */
    public static void FBInter(Activity activity) {
        interstitialAd = new InterstitialAd(activity, "interstitial");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "interstitial: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
