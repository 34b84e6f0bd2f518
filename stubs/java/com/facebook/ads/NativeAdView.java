/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * serves no ads and reports every request as loaded, so the launcher's ad calls run.
 */
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }
}
