// Stand-in for AppLovin MAX's MaxInterstitialAd: no network, no creatives.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) { this.adUnitId = adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void loadAd() {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) listener.onAdLoadFailed(adUnitId, new MaxError(-1, "ad unit id is empty"));
            else listener.onAdLoaded(ad = new MaxAd(MaxAdFormat.INTERSTITIAL, adUnitId));
        });
    }

    public boolean isReady() { return ad != null; }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        if (shown == null) {
            post(() -> listener.onAdDisplayFailed(new MaxAd(MaxAdFormat.INTERSTITIAL, adUnitId), new MaxError(-2, "ad is not ready")));
            return;
        }
        post(() -> listener.onAdDisplayed(shown));
        // onAdHidden follows onAdDisplayed at once in this stub, whereas in AppLovin MAX it comes
        // only when the user closes the full-screen ad.
        post(() -> listener.onAdHidden(shown));
    }

    public void destroy() { destroyed = true; ad = null; }

    private void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> { if (!destroyed && listener != null) call.run(); });
    }
}
