/*
 * Gson target for push data payloads; FCMService reads title, body and image, and the annotation
 * maps the mutable-content key.
 */
package com.rentarel.slinks.NTNotification

import com.google.gson.annotations.SerializedName

data class NotificationAPSModel (
    val title: String? = "",
    val body: String? = "",
    val image: String? = "",
    val badge: Int? = 0,
    val sound: String? = "",
    @SerializedName("mutable-content") //instead "mutablecontent"
    val mutableContent: String? = ""
)
