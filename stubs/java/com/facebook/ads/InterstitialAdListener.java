/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * serves no ads and reports every request as loaded, so the launcher's ad calls run.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onLoggingImpression(Ad ad);
}
