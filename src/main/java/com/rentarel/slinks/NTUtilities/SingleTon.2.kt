package com.rentarel.slinks.NTUtilities

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

fun String.toRB(): RequestBody =
    RequestBody.create(("text/plain").toMediaTypeOrNull(), this)
