// Stand-in for Meta Audience Network's NativeAdView: no network, no creatives.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView {
    private NativeAdView() {}

    public static View render(Context context, NativeAd nativeAd) { return new FrameLayout(context); }
}
