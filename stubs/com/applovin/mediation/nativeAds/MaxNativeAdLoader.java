// Stand-in for AppLovin MAX's MaxNativeAdLoader: no network, no creatives.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import java.util.HashSet;
import java.util.Set;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final Set<MaxAd> ads = new HashSet<>();
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    /**
     * Any non-empty ad unit id loads here; in AppLovin MAX a load can still fail, for example when
     * no ad is filled.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(-1, "ad unit id is empty"));
                return;
            }
            MaxAd ad = new MaxAd(MaxAdFormat.NATIVE, adUnitId);
            ads.add(ad);
            listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
        });
    }

    public void destroy(MaxAd ad) { ads.remove(ad); }

    public void destroy() { destroyed = true; ads.clear(); }
}
