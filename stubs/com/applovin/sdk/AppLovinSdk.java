// Stand-in for AppLovin's AppLovinSdk: no network, no creatives.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private String mediationProvider;

    private AppLovinSdk() {}

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /**
     * Only stored in this stub; in the AppLovin SDK it names the mediation platform in use.
     */
    public void setMediationProvider(String mediationProvider) { this.mediationProvider = mediationProvider; }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }
}
