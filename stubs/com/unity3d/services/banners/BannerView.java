// Stand-in for Unity Ads' BannerView: no network, no creatives.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private final String placementId;
    private IListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public IListener getListener() { return listener; }

    public void setListener(IListener listener) { this.listener = listener; }

    /**
     * Only onBannerLoaded or onBannerFailedToLoad ever fire here; Unity Ads also reports clicks
     * and the user leaving the app.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (placementId == null || placementId.isEmpty()) listener.onBannerFailedToLoad(this, new BannerErrorInfo("placement id is empty"));
            else listener.onBannerLoaded(this);
        });
    }

    public void destroy() { destroyed = true; }
}
