// Stand-in for Meta Audience Network's AdView: no network, no creatives.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() { return new AdViewLoadConfigBuilder(); }

    /**
     * Only onError or onAdLoaded ever fire here; Audience Network also calls onLoggingImpression
     * when the banner is seen and onAdClicked on a tap.
     */
    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) listener.onError(this, new AdError(-1, "placement id is empty"));
            else listener.onAdLoaded(this);
        });
    }

    public void destroy() { listener = null; }

    public static final class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) { config.listener = listener; return this; }

        public AdViewLoadConfig build() { return config; }
    }

    public static final class AdViewLoadConfig {
        private AdListener listener;

        private AdViewLoadConfig() {}
    }
}
