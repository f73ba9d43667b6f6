package com.garlano.mytuner.dataprovider.api

import android.content.Context
import app.media.MediaStateMapper

/**
 * Where the radio API lives. The base address is not written in the code: the application passes
 * it in from its settings (a string resource) at start-up, before the first request.
 */
object ApiConfig {
    @Volatile
    private var baseUrl: String? = null
    @Volatile
    private var appContext: Context? = null

    /**
     * Sets the base address of the radio API, e.g. "https://api.example/api/". A missing final "/"
     * is added, so relative paths such as "v1/…" resolve beneath it.
     */
    @JvmStatic
    fun configure(context: Context, apiBaseUrl: String) {
        val url = apiBaseUrl.trim()
        require(url.isNotEmpty()) { "API base URL is empty" }
        baseUrl = if (url.endsWith("/")) url else "$url/"
        appContext = context.applicationContext
        // The geolocation lookup (where the app's start reads the user's position and country
        // codes) lives beside the radio API.
        MediaStateMapper.URL = baseUrl + "v1/geolocation"
        // The API key request (at the splash) names the app by its codename, the package name.
        MediaStateMapper.defaultKey = getAppCodename()
        // A changed address needs new service proxies; the shared OkHttp client stays.
        ApiManager.onBaseUrlChanged()
    }

    /**
     * The configured base address, or null before [configure] ran.
     */
    @JvmStatic
    fun getBaseUrl(): String? = baseUrl

    @JvmStatic
    fun isConfigured(): Boolean = baseUrl != null

    /**
     * The name the radio API knows the app by (its package name), or "" before [configure].
     */
    @JvmStatic
    fun getAppCodename(): String = appContext?.packageName ?: ""

    /**
     * The app's version name, or "" before [configure] or when it cannot be read.
     */
    @JvmStatic
    fun getAppVersion(): String {
        val context = appContext ?: return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
