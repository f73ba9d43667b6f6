/*
 * Moves home tabs between the API, a JSON string in preferences and the domain types. The fetch
 * waits at most 10 seconds and returns null on any error. Each cache write stores the JSON
 * together with the current time, which HomeTabsRepository compares against
 * REMOTE_TABS_CACHE_TIME.
 */
@file:JvmName("HomeTabsRepositoryKt")

package com.garlano.ituner.repositories.hometabs

import android.content.Context

import androidx.core.os.ConfigurationCompat

import com.garlano.coreprovider.android.OSFixes
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.TimeUnit

/**
 * 8 * 60 * 60 * 1000 = 28,800,000 ms, which is 8 hours.
 */
internal const val REMOTE_TABS_CACHE_TIME = 8 * 60 * 60 * 1000

internal fun apiDataSourceGetTabs(context: Context): List<APIResponse.HomeTab>? {
    // Only the first locale of the configuration is sent.
    val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
    val homeTabs = API.getHomeTabs(
        AppSettingsManager.getInstance().appCodename,
        Preferences.getDefaultCountryCode(),
        OSFixes.localeToSimplifiedString(locale),
        Preferences.getDeviceToken(),
        ""
    )
    return try {
        // Waits up to 10 seconds for the response; a timeout or any other failure is printed and
        // turned into null.
        homeTabs[10, TimeUnit.SECONDS]?.mTabs
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

internal fun cacheDataSourceGetTabs(): List<APIResponse.HomeTab>? {
    // The TypeToken keeps the list's element type, which Gson needs in order to rebuild HomeTab
    // objects.
    val type = object: TypeToken<List<APIResponse.HomeTab>>() {}.type
    return Gson().fromJson<List<APIResponse.HomeTab>>(
        Preferences.getStringSetting(
            R.string.pref_key_home_config, ""
        ), type
    )
}

internal fun cacheDataSourceSetTabs(tabs: List<APIResponse.HomeTab>) {
    Preferences.setStringSetting(R.string.pref_key_home_config, Gson().toJson(tabs))
    // The timestamp is saved together with the data, so the freshness check measures from this
    // save.
    Preferences.setLongSetting(
        R.string.pref_key_home_config_last_loaded_at,
        System.currentTimeMillis()
    )
}

internal fun HomeTabInfo.toAPIModel() = APIResponse.HomeTab().also {
    it.mKey = type
    it.mName = name
    it.mTabItems = items?.map { item -> item.toAPIModel() }?.toMutableList()
}

internal fun APIResponse.HomeTab.toDomain() = HomeTabInfo(
    name = mName,
    type = mKey,
    items = mTabItems?.mapNotNull { item -> item.toDomain() }
)

private fun HomeTabPlayableInfo.toAPIModel(): APIResponse.HomeTabItem = APIResponse.HomeTabItem().also {
    when (this) {
        is HomeTabPlayableInfo.RadioData -> {
            it.mRadioId = this.radioId
            it.mPodcast = null
        }
        is HomeTabPlayableInfo.PodcastData -> {
            it.mRadioId = null
            it.mPodcast = this.podcast
        }
    }
}

private fun APIResponse.HomeTabItem.toDomain(): HomeTabPlayableInfo? = mRadioId?.let {
    HomeTabPlayableInfo.RadioData(it.toLong())
} ?: mPodcast?.let {
    HomeTabPlayableInfo.PodcastData(it)
}
