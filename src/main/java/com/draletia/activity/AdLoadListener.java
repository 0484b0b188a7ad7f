/*
 * Passes a native ad's load event back to the MainActivity it holds, which renders the ad through
 * inflateNativeAd. Clicks, impressions, media downloads and errors are ignored.
 */
package com.draletia.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class AdLoadListener implements NativeAdListener {
        final MainActivity activity;

        AdLoadListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        public void onAdLoaded(Ad ad) {
            // Comparing references drops the callback for any Ad instance other than the one the
            // activity currently returns.
            if (this.activity.getNativeAd() != null && this.activity.getNativeAd() == ad) {
                this.activity.inflateNativeAd(this.activity.getNativeAd());
            }
        }

        public void onAdClicked(Ad ad) {
        }

        public void onLoggingImpression(Ad ad) {
        }

        public void onMediaDownloaded(Ad ad) {
        }

        public void onError(Ad ad, AdError adError) {
        }
    }
