// Stand-in for AppLovin MAX's MaxAdView: no network, no creatives.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    /**
     * Answers on the next main-looper turn with a load for any non-empty unit id, where the SDK's
     * answer depends on its ad request.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) listener.onAdLoadFailed(adUnitId, new MaxError(-1, "ad unit id is empty"));
            else listener.onAdLoaded(new MaxAd(MaxAdFormat.BANNER, adUnitId));
        });
    }

    public void startAutoRefresh() { autoRefresh = true; }

    public void stopAutoRefresh() { autoRefresh = false; }

    public void destroy() { destroyed = true; autoRefresh = false; }
}
