/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * serves no ads and reports every request as loaded, so the launcher's ad calls run.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain, empty view where the SDK would page through its native ads. */
public class NativeAdScrollView extends View {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }

    /** With no ads to show, it takes the width it is given and no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
