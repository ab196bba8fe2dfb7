// Stand-in for Unity Ads' UnityAdsShowOptions: no network, no creatives.
package com.unity3d.ads;

public class UnityAdsShowOptions {
    public UnityAdsShowOptions() {}
}
