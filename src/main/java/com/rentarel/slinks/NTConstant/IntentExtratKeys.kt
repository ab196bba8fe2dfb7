/*
 * Intent extra keys, each equal to its constant name; WebViewActivity reads urlSrting.
 */
package com.rentarel.slinks.NTConstant

class IntentExtratKeys {
    companion object {
        const val itemID = "itemID"
        const val urlSrting = "urlSrting"
    }
}
