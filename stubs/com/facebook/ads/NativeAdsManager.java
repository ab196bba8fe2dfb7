// Stand-in for Meta Audience Network's NativeAdsManager: no network, no creatives.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayDeque;
import java.util.Deque;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private final Deque<NativeAd> ads = new ArrayDeque<>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) { this.listener = listener; }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ads.clear();
            boolean ok = placementId != null && !placementId.isEmpty();
            // Always creates exactly count ads here; Audience Network may return fewer than
            // requested.
            for (int i = 0; ok && i < count; i++) ads.add(new NativeAd(context, placementId));
            if (listener == null) return;
            if (ok) listener.onAdsLoaded();
            else listener.onAdError(new AdError(-1, "placement id is empty"));
        });
    }

    public NativeAd nextNativeAd() { return ads.poll(); }
}
