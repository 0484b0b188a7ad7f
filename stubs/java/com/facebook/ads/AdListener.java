/*
 * Stand-in for the Audience Network ad SDK (com.facebook.ads): there is no ad network here, so every
 * load reports no fill and nothing is shown.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
