package com.garlano.mytuner.dataprovider.api

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Owns the OkHttp client and the Retrofit instance shared by every radio API call.
 * [init] builds the client; the Retrofit instance is built on first use from the base address
 * that [ApiConfig] holds, so init may run before or after [ApiConfig.configure].
 */
object ApiManager {
    private const val CACHE_DIR = "api"
    private const val CACHE_SIZE = 10L * 1024 * 1024 // 10 MiB
    private const val NETWORK_TIMEOUT_SECONDS = 30L

    @Volatile
    private var httpClient: OkHttpClient? = null
    @Volatile
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    /**
     * Builds the HTTP client, with a response cache in the app's cache folder. Calling it again
     * keeps the client already built.
     */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (httpClient != null) return
        httpClient = OkHttpClient.Builder()
            .cache(Cache(File(context.applicationContext.cacheDir, CACHE_DIR), CACHE_SIZE))
            .connectTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("Accept", "application/json")
                    .build())
            }
            .build()
    }

    /**
     * True once both the client and the base address are in place, so requests can be sent.
     */
    @JvmStatic
    fun isReady(): Boolean = httpClient != null && ApiConfig.isConfigured()

    /**
     * The shared client. Throws IllegalStateException before [init].
     */
    @JvmStatic
    fun getClient(): OkHttpClient = httpClient ?: throw IllegalStateException("ApiManager.init was not called")

    /**
     * The Retrofit service proxy for [service], made once per base address.
     * Throws IllegalStateException before [init] or [ApiConfig.configure].
     */
    @JvmStatic
    @Synchronized
    fun <T> create(service: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        services[service]?.let { return it as T }
        val instance = getRetrofit().create(service)
        services[service] = instance as Any
        return instance
    }

    @Synchronized
    private fun getRetrofit(): Retrofit {
        retrofit?.let { return it }
        val baseUrl = ApiConfig.getBaseUrl() ?: throw IllegalStateException("ApiConfig.configure was not called")
        val built = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getClient())
            .addCallAdapterFactory(GuavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit = built
        return built
    }

    /**
     * Drops the Retrofit instance and the proxies built for the previous base address.
     */
    @JvmStatic
    @Synchronized
    internal fun onBaseUrlChanged() {
        retrofit = null
        services.clear()
    }
}
