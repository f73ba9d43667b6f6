package com.garlano.mytuner.dataprovider.api

import android.content.Context
import android.util.Base64
import com.google.common.util.concurrent.ListenableFuture
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Retrofit-powered API service abstraction of
 * the Metadata API (v1).
 */
object MetadataAPI {
    // User-Agent set on every request sent through the auth interceptor
    private const val USER_AGENT = "myTuner - Android"
    private const val RETROFIT_QUERY_APP_CODENAME = "app_codename"
    private const val RETROFIT_HEADER_DEVICE_TOKEN = "X-DeviceToken"
    private const val CACHE_SIZE = (10 * 1024 * 1024 // 10 MiB
            ).toLong()
    private const val NETWORK_TIMEOUT_SECONDS = 30
    private var METADATA_HMAC_KEY: ByteArray? = null
    private var sMyTunerMetadataApiService: MyTunerMetadataApiService? = null
    private var sHttpClient: OkHttpClient? = null

    /**
     * Service Interface for the MetadataAPI
     */
    interface MyTunerMetadataApiService {
        @GET("v1/metadata-api/apps/metadata")
        fun getMetadataForRadio(
                @Query(RETROFIT_QUERY_APP_CODENAME) appCodeName: String?,
                @Query("radio_ids") radioId: String?,
                @Query("time") time: Long,
                @Header(RETROFIT_HEADER_DEVICE_TOKEN) deviceToken: String?): ListenableFuture<APIResponse.Metadata>
    }

    /**
     * [Interceptor] to modify some request parameters and
     * adapt them to the API needs.
     */
    class AuthInterceptorMetadata : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val okRequest = chain.request()
            val appCodename = parseAppCodenameFromRequest(okRequest)
            val retrofitUrl = okRequest.url.toUrl()
            // URL.file is the path plus the query string, so the signature also covers
            // app_codename, radio_ids and time, e.g.
            // "/api/v1/metadata-api/apps/metadata?app_codename=a&radio_ids=5&time=0".
            val path = retrofitUrl.file
            val requestBuilder = okRequest.newBuilder()
            // The token is read before its header is removed. After that it travels only inside
            // the Authorization value.
            val deviceToken = okRequest.header(RETROFIT_HEADER_DEVICE_TOKEN)
            val maybeHMAC: String
            // Crypto errors are rethrown as IOException, the type intercept declares, so they
            // surface as a failed call.
            try {
                maybeHMAC = calculateHmacHeader(appCodename, deviceToken, path)
            } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                throw IOException("Could not calculate HMAC for request: $path")
            } catch (invalidKeyException: InvalidKeyException) {
                throw IOException("Could not calculate HMAC for request: $path")
            }
            // Cleanup/build request
            requestBuilder.removeHeader(RETROFIT_HEADER_DEVICE_TOKEN)
            requestBuilder.header("User-Agent", USER_AGENT)
            requestBuilder.header("Authorization", maybeHMAC)
            requestBuilder.header("Accept-Encoding", "gzip")
            val newRequest = requestBuilder.build()
            // Proceed with the 'modified' request
            return chain.proceed(newRequest)
        }
    }

    /**
     * Calculate HMAC following the MetadataAPI rules.
     *
     *
     * Basically, we compute an HMAC-SHA256 for a given
     * {app_codename}:{device_token}:{path} string operation
     * and return it base64-urlencoded.
     *
     * @param appCodename The host's app_codename.
     * @param deviceToken The host's device_token.
     * @param path The path from the request.
     * @return The Authorization header value holding the url-encoded HMAC.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun calculateHmacHeader(appCodename: String?,
                                    deviceToken: String?, path: String?): String {
        // Null arguments append as "null", so a missing codename signs "null:tok:/path" and still
        // yields a header.
        val sb = StringBuilder()
        sb.append(appCodename)
                .append(":")
                .append(deviceToken)
                .append(":")
                .append(path)
        val signature = sb.toString()
        val message = signature.toByteArray(StandardCharsets.UTF_8)
        val sha256Hmac = Mac.getInstance("HmacSHA256")
        // The key is set only by init, so init must run before any request is signed.
        val secretKey = SecretKeySpec(METADATA_HMAC_KEY, sha256Hmac.algorithm)
        sha256Hmac.init(secretKey)
        val rawHMAC = sha256Hmac.doFinal(message)
        // The URL-safe alphabet with no padding or wrapping keeps the value on one header line. A
        // 32-byte SHA-256 digest becomes 43 characters.
        val base64 = Base64.encode(rawHMAC, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        val base64AsString = String(base64, StandardCharsets.UTF_8)
        // This gives, e.g., "HMAC app:tok:Xy_-…", with codename and token in clear ahead of the
        // signature.
        return "HMAC $appCodename:$deviceToken:$base64AsString"
    }

    /**
     * Obtain the `app_codename` string from a given
     * [Request], if it's present.
     *
     * @param request The [Request] to analyze.
     * @return The app_codename, or null if the field is missing.
     */
    private fun parseAppCodenameFromRequest(request: Request): String? {
        // Try to parse app codename from query param
        var appCodename: String? = null
        // Only the first value of app_codename is used. If the parameter is absent, the result is
        // null.
        val queryParameterNames = request.url.queryParameterNames
        for (param in queryParameterNames) {
            if (RETROFIT_QUERY_APP_CODENAME == param) {
                appCodename = request.url.queryParameterValues(param)[0]
                break
            }
        }
        return appCodename
    }

    // -- Public API ------------------------
    /**
     * Fetch the current metadata for a radio.
     * @param appCodename Host's app_codename.
     * @param radioId Radio we should retrieve metadata for.
     * @param timestamp Time sent with the request.
     * @param deviceToken Host's device token.
     * @return The first [APIResponse.RadioMetadata] of the response, or null when the API is not
     * initialized, the request fails or the response holds no metadata.
     */
    @JvmStatic
    fun getMetadataForRadio(appCodename: String?, radioId: Long, timestamp: Long,
                            deviceToken: String?): APIResponse.RadioMetadata? {
        var response: APIResponse.RadioMetadata? = null
        // Both fields are set only by init, so before init this returns null without sending a
        // request.
        if (sMyTunerMetadataApiService != null && sHttpClient != null) {
            val future = sMyTunerMetadataApiService?.getMetadataForRadio(appCodename, radioId.toString(),
                timestamp, deviceToken)
            try {
                // This blocks the calling thread for up to 30 seconds.
                val metadataReponse = future?.get(NETWORK_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
                // A non-zero error code or an empty list yields null. Only the first entry is
                // returned, matching the single id sent.
                if (metadataReponse?.mErrorCode == 0 && !(metadataReponse.radiosMetadata.isNullOrEmpty())) {
                    response = metadataReponse.radiosMetadata[0]
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: TimeoutException) {
                e.printStackTrace()
            }
        }
        return response
    }

    /**
     * Initialize the Metadata API abstraction, using Retrofit, OkHttp &amp; HMAC.
     *
     * @param applicationContext to perform the initialization upon.
     * @param metadataHmacKey The HMAC key to use for authenticating API requests.
     */
    @JvmStatic
    fun init(applicationContext: Context, metadataHmacKey: String) {
        // The key must be in place before the first request, because the interceptor reads it on
        // every call.
        METADATA_HMAC_KEY = metadataHmacKey.toByteArray(StandardCharsets.UTF_8)
        val clientBuilder = OkHttpClient.Builder()
        // Network interceptors: adding headers and user agent
        clientBuilder.addNetworkInterceptor(AuthInterceptorMetadata())
        // Caching
        clientBuilder.cache(Cache(File(applicationContext.cacheDir,
                "http"), CACHE_SIZE))
        sHttpClient = clientBuilder.build()
        val retrofitMetadata: Retrofit.Builder = Retrofit.Builder()
        // The base URL is the radio API's (the api_base_url setting, passed to ApiConfig at start);
        // it ends in "/", so relative paths such as "v1/…" resolve beneath it.
        retrofitMetadata.baseUrl(ApiConfig.getBaseUrl() ?: applicationContext.getString(com.tordato.beldanex.R.string.api_base_url))
                .callFactory(Objects.requireNonNull(sHttpClient, "client == null"))
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
        sMyTunerMetadataApiService = retrofitMetadata.build().create(MyTunerMetadataApiService::class.java)
    }
}
