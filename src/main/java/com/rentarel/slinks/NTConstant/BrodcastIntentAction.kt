/*
 * Broadcast action string whose value equals its constant name.
 */
package com.rentarel.slinks.NTConstant

class BrodcastIntentAction {
    companion object {
        const val reloadItemsList = "reloadItemsList"
    }
}
