// Stand-in for Meta Audience Network's NativeAd: no network, no creatives (all texts empty).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.List;

public class NativeAd extends NativeAdBase {
    private final String placementId;
    private NativeAdListener listener;
    private NativeAdLayout registeredLayout;

    public NativeAd(Context context, String placementId) { this.placementId = placementId; }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() { return new NativeAdLoadConfigBuilder(); }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) listener.onError(this, new AdError(-1, "placement id is empty"));
            else listener.onAdLoaded(this);
        });
    }

    /**
     * Each text getter returns an empty string and hasCallToAction returns false in this stub; in
     * Audience Network they return the loaded ad's own texts.
     */
    public String getAdvertiserName() { return ""; }

    public String getAdBodyText() { return ""; }

    public String getAdSocialContext() { return ""; }

    public String getAdCallToAction() { return ""; }

    public boolean hasCallToAction() { return false; }

    public void registerViewForInteraction(NativeAdLayout layout, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        registeredLayout = layout;
    }

    public void unregisterView() { registeredLayout = null; }

    public void destroy() { unregisterView(); listener = null; }
}
