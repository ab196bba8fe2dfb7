/*
 * Placement ID strings for the FaceBook bottom banner, native and full-screen ad slots.
 */
package com.rentarel.slinks.NTConstant

class FacebookAdIds {
    companion object {
        const val BottomBanner:String = "YOUR_FACEBOOK_BOTTOM_BANNER_ID"
        const val Native:String = "YOUR_FACEBOOK_NATIVE_ID"
        const val FullBanner:String = "YOUR_FACEBOOK_FULL_BANNER_ID"
    }
}
