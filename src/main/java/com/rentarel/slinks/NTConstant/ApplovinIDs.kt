/*
 * Placement ID strings for the AppLovin bottom banner, full banner and native slots.
 */
package com.rentarel.slinks.NTConstant

class ApplovinIDs {
    companion object {
        const val BottomBanner = "YOUR_APPLOVIN_BOTTOM_BANNER_ID"
        const val FullBanner = "YOUR_APPLOVIN_FULL_BANNER_ID"
        const val Native = "YOUR_APPLOVIN_NATIVE_ID"
    }
}
