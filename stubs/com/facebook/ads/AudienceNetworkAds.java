// Stand-in for Meta Audience Network's AudienceNetworkAds: no network, no creatives.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) { initialized = true; }

    public static boolean isInitialized(Context context) { return initialized; }
}
