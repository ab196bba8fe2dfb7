// Stand-in for Unity Ads' UnityBannerSize: no network, no creatives.
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {}
}
