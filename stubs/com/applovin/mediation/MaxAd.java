// Stand-in for AppLovin MAX's MaxAd: no network, no creatives.
package com.applovin.mediation;

public class MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;

    public MaxAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public MaxAdFormat getFormat() { return format; }

    public String getAdUnitId() { return adUnitId; }
}
