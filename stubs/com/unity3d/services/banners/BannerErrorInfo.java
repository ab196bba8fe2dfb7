// Stand-in for Unity Ads' BannerErrorInfo: no network, no creatives.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    private final String errorMessage;

    public BannerErrorInfo(String errorMessage) { this.errorMessage = errorMessage; }

    public String getErrorMessage() { return errorMessage; }
}
