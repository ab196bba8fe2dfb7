/*
 * Builds the one shared HTTP stack for API calls. An OkHttp client has an interceptor that adds
 * headers to every outgoing request. A lazily created Retrofit implementation of APIs sends
 * through that client, with Gson converting bodies.
 */
package com.rentarel.slinks.NTUtilities

import com.rentarel.slinks.NTConstant.UserDefaultKeys
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object WebService {
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {

                val request: Request.Builder = chain.request().newBuilder()
                    .addHeader(
                        "bearer", "YOUR_BEARER_TOKEN"
                    )
                // The token is read from preferences on every request, so a token saved or removed
                // later applies from the next call.
                val userDefaults =
                    userDefaults(MainApplication.applicationContext())
                val authToken = userDefaults.getString(UserDefaultKeys.authToken)
                // A null or empty token is skipped, so such requests carry only the fixed "bearer"
                // header.
                if (authToken != null && authToken.isNotEmpty())
                    request.addHeader(
                        "authkey",
                        authToken
                    )    // if authToken is null not passed to header

                return chain.proceed(request.build())
            }
        }).build()

    /**
     * Built on first access with the client held at that moment; reassigning okHttpClient
     * afterwards does not change instance.
     */
    val instance: APIs by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("slinks.baseUrl") ?: "https://backend.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build().create(APIs::class.java)
    }
}
