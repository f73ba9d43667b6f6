package com.garlano.mytuner.dataprovider.api

import android.util.Log
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import java.io.IOException

/**
 * Content calls of the radio API (home tabs and search), on top of [ApiManager] and [ApiConfig].
 */
object API {
    private const val TAG = "API"

    interface Service {
        @GET("v1/home/tabs")
        fun getHomeTabs(
            @Query("app_codename") appCodename: String?,
            @Query("country_code") countryCode: String?,
            @Query("locale") locale: String?,
            @Query("device_token") deviceToken: String?,
            @Query("user_token") userToken: String?
        ): ListenableFuture<APIResponse.HomeTabs>

        @GET("v1/search")
        fun search(
            @Query("q") query: String?,
            @Query("app_codename") appCodename: String?,
            @Query("country_code") countryCode: String?,
            @Query("locale") locale: String?
        ): Call<APIResponse.Search>
    }

    /**
     * Search answer: the ids of the matching stations that the local database holds, in the
     * server's order, and the matching podcasts.
     */
    class SearchResults(
        @JvmField val stations: List<Long>,
        @JvmField val podcasts: List<APIResponse.APIPodcast>,
        @JvmField val searchUuid: String?
    )

    /**
     * Requests the home screen tabs. The future fails when the API is not set up yet, on network
     * errors and when the server answers with an error.
     */
    @JvmStatic
    fun getHomeTabs(appCodename: String?, countryCode: String?, locale: String?,
                    deviceToken: String?, userToken: String?): ListenableFuture<APIResponse.HomeTabs> {
        if (!ApiManager.isReady()) {
            return Futures.immediateFailedFuture(IllegalStateException("API not initialized"))
        }
        return ApiManager.create(Service::class.java).getHomeTabs(appCodename, countryCode, locale, deviceToken, userToken)
    }

    /**
     * Runs a search on the server, blocking the calling thread. Stations unknown to the local
     * database are left out, as they could not be shown. Any failure gives an empty result.
     */
    @JvmStatic
    fun search2(daoSession: DaoSession, query: String, appCodename: String?, countryCode: String?,
                locale: String?): SearchResults {
        val response = executeSearch(query, appCodename, countryCode, locale)
            ?: return SearchResults(emptyList(), emptyList(), null)
        val ids = response.mRadioIds.orEmpty()
        val stations = if (ids.isEmpty()) emptyList() else Radio.getAllForIdsSorted(daoSession, ids).map { it.id }
        return SearchResults(stations, response.mPodcasts.orEmpty(), response.mSearchUuid)
    }

    /**
     * Runs a search on the server, blocking the calling thread, and gives the matching stations
     * from the local database in the server's order. Any failure gives an empty list.
     */
    @JvmStatic
    fun searchSingle(daoSession: DaoSession, query: String, appCodename: String?, countryCode: String?,
                     locale: String?): List<UserSelectable> {
        val ids = executeSearch(query, appCodename, countryCode, locale)?.mRadioIds.orEmpty()
        if (ids.isEmpty()) return emptyList()
        return Radio.getAllForIdsSorted(daoSession, ids)
    }

    private fun executeSearch(query: String, appCodename: String?, countryCode: String?,
                              locale: String?): APIResponse.Search? {
        if (!ApiManager.isReady()) return null
        return try {
            val response = ApiManager.create(Service::class.java).search(query, appCodename, countryCode, locale).execute()
            val body = response.body()
            if (response.isSuccessful && body != null && body.isSuccessful) body else {
                Log.w(TAG, "Search failed: HTTP ${response.code()}, error ${body?.mErrorCode}")
                null
            }
        } catch (e: IOException) {
            Log.w(TAG, "Search failed", e)
            null
        } catch (e: RuntimeException) {
            Log.w(TAG, "Search failed", e)
            null
        }
    }
}
