package com.garlano.mytuner.dataprovider.api

import android.util.Log
import com.google.common.util.concurrent.ListenableFuture
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.concurrent.Future

/**
 * Small calls of the radio API that the app makes outside the content sync: the API key and
 * search analytics.
 */
object ApiClient {
    private const val TAG = "ApiClient"

    interface Service {
        @GET("v1/api-key")
        fun fetchApiKey(
            @Query("domain") domain: String?,
            @Query("app_version") appVersion: String?
        ): ListenableFuture<ApiKeyResult>

        @FormUrlEncoded
        @POST("v1/search/click")
        fun sendSearchResultClick(
            @Field("position") position: Int,
            @Field("session_token") sessionToken: String?,
            @Field("item_type") itemType: Int,
            @Field("search_uuid") searchUuid: String?,
            @Field("object_id") objectId: Long
        ): Call<ResponseBody>
    }

    /**
     * Asks the server for this app's API key. Returns null when the API is not set up yet;
     * otherwise the future fails on network or server errors.
     */
    @JvmStatic
    fun fetchApiKey(domain: String?, appVersion: String?): Future<ApiKeyResult>? {
        if (!ApiManager.isReady()) return null
        return ApiManager.create(Service::class.java).fetchApiKey(domain, appVersion)
    }

    /**
     * Reports, without waiting, that the search result at [position] (1-based) was opened.
     * [itemType] is 1 for a radio and 2 for a podcast. Failures are only logged.
     */
    @JvmStatic
    fun sendSearchResultClick(position: Int, sessionToken: String?, itemType: Int, searchUuid: String?, objectId: Long) {
        if (!ApiManager.isReady()) return
        ApiManager.create(Service::class.java)
            .sendSearchResultClick(position, sessionToken, itemType, searchUuid, objectId)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    response.body()?.close()
                    if (!response.isSuccessful) Log.w(TAG, "Search click report failed: HTTP ${response.code()}")
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.w(TAG, "Search click report failed", t)
                }
            })
    }
}
