/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * serves no ads and reports every request as loaded, so the launcher's ad calls run.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        if (listener != null) {
            listener.onAdsLoaded();
        }
    }
}
