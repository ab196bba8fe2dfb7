/*
 * Unity banner and interstitial placement IDs, the game ID, and a test-mode flag set to false.
 */
package com.rentarel.slinks.NTConstant

class UnityAdIDs {
    companion object {
        const val BottomBanner: String = "YOUR_UNITY_BANNER_PLACEMENT_ID"
        const val FullBanner: String = "YOUR_UNITY_INTERSTITIAL_PLACEMENT_ID"
        const val GameID: String = "YOUR_UNITY_GAME_ID"
        const val TestMode: Boolean = false
    }
}
