// Stand-in for AppLovin's AppLovinSdkConfiguration: no network, no creatives (carries nothing).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {}
}
