// Stand-in for Meta Audience Network's InterstitialAd: no network, no creatives.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Set;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) { this.placementId = placementId; }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() { return new InterstitialAdLoadConfigBuilder(); }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        post(() -> {
            if (placementId == null || placementId.isEmpty()) listener.onError(this, new AdError(-1, "placement id is empty"));
            else { loaded = true; listener.onAdLoaded(this); }
        });
    }

    public boolean isAdLoaded() { return loaded; }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        post(() -> listener.onInterstitialDisplayed(this));
        // onInterstitialDismissed follows onInterstitialDisplayed at once in this stub; in
        // Audience Network it comes only when the user closes the ad.
        post(() -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() { loaded = false; listener = null; }

    private void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) call.run(); });
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) { config.listener = listener; return this; }

        /**
         * The flags are ignored here; in Audience Network they choose which media, such as video,
         * is cached before the load completes.
         */
        public InterstitialAdLoadConfigBuilder withCacheFlags(Set<CacheFlag> cacheFlags) { return this; }

        public InterstitialLoadAdConfig build() { return config; }
    }

    public static final class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        private InterstitialLoadAdConfig() {}
    }
}
