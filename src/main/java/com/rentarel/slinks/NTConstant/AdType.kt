/*
 * Integer codes that identify ad networks, numbered zero through five.
 */
package com.rentarel.slinks.NTConstant

class AdType {
    companion object {
        const val AdMob = 0
        const val FaceBook = 1
        const val MoPub = 2
        const val Unity = 3
        const val AdColony = 4
        const val AppLovin = 5
    }
}
