/*
 * Item click callback with an empty default body, so implementers override it only when needed.
 */
package com.rentarel.slinks.NTUtilities

import com.rentarel.slinks.NTModels.Item_Codable

interface Listeners {

    fun cellDidClicked(item: Item_Codable, index: Int){

    }

}
