/*
 * Retrofit declarations for the app's endpoints. Each call returns a raw JsonElement that callers
 * parse themselves, and the multipart POSTs take a map of part names to bodies, usually built with
 * toRB.
 */
package com.rentarel.slinks.NTUtilities

import com.google.gson.JsonElement
import com.rentarel.slinks.NTConstant.Constants
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url

interface APIs {

    @POST(Constants.USER_REGISTER_API)
    @Multipart
    fun registerUser(@PartMap data: @JvmSuppressWildcards Map<String, RequestBody>): Call<JsonElement>

    @GET(Constants.LINKS_API)
    fun getItems(): Call<JsonElement>

    @POST(Constants.VIEW_ITEM)
    @Multipart
    fun setItemAsView(@PartMap data: @JvmSuppressWildcards Map<String, RequestBody>): Call<JsonElement>

    /**
     * The full URL is supplied at call time instead of coming from an annotation constant.
     */
    @GET
    fun getFirebaseData(@Url url: String): Call<JsonElement>

}
