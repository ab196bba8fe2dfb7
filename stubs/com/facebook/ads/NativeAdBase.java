// Stand-in for Meta Audience Network's NativeAdBase: no network, no creatives.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { ALL }

    NativeAdBase() {}

    public static final class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        NativeAdLoadConfigBuilder() {}

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) { config.listener = listener; return this; }

        /**
         * Ignored here; in Audience Network the flag chooses which media is cached while the ad
         * loads.
         */
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) { return this; }

        public NativeLoadAdConfig build() { return config; }
    }

    public static final class NativeLoadAdConfig {
        NativeAdListener listener;

        private NativeLoadAdConfig() {}
    }
}
