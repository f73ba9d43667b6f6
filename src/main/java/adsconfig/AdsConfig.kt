/*
 * Holds the ad unit set of each of six placements, each parsed by ApiKeyHolder.parse from a
 * string. At construction every unit comes from the manifest meta-data bundle alone. update()
 * re-reads all six, and a value fetched from Firebase Remote Config can win over the meta-data
 * one. Readers see whichever set the last update() left.
 */
package adsconfig

import android.content.Context
import android.os.Bundle
import app.splash.ApiKeyHolder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The ad units of every placement. They are read from the manifest meta-data ("ads.banner",
 * "ads.interstitial"..., see [ApiKeyHolder.parse]); update() lets a remote config value of the
 * same key replace them.
 */
class AdsConfig(val context: Context, private val metaData: Bundle?) {
    var bannerUnit: ApiKeyHolder = unit(KEY_BANNER, null)
        private set
    var collapsibleBannerUnit: ApiKeyHolder = unit(KEY_COLLAPSIBLE_BANNER, null)
        private set
    var secondaryBannerUnit: ApiKeyHolder = unit(KEY_SECONDARY_BANNER, null)
        private set
    var interstitialUnit: ApiKeyHolder = unit(KEY_INTERSTITIAL, null)
        private set
    var rewardedUnit: ApiKeyHolder = unit(KEY_REWARDED, null)
        private set
    var appOpenUnit: ApiKeyHolder = unit(KEY_APP_OPEN, null)
        private set

    /**
     * True when the collapsible unit's isEmpty is false.
     */
    val hasCollapsibleBanner: Boolean
        get() = !collapsibleBannerUnit.isEmpty

    /** Applies the remote config values (a default or remote value) over the meta-data ones. */
    @Synchronized
    fun update() {
        // Without an initialized Firebase app, getInstance throws IllegalStateException. The
        // resulting null makes every unit fall back to meta-data.
        val remote = try {
            FirebaseRemoteConfig.getInstance()
        } catch (e: IllegalStateException) {
            null
        }
        bannerUnit = unit(KEY_BANNER, remote)
        collapsibleBannerUnit = unit(KEY_COLLAPSIBLE_BANNER, remote)
        secondaryBannerUnit = unit(KEY_SECONDARY_BANNER, remote)
        interstitialUnit = unit(KEY_INTERSTITIAL, remote)
        rewardedUnit = unit(KEY_REWARDED, remote)
        appOpenUnit = unit(KEY_APP_OPEN, remote)
    }

    private fun unit(key: String, remote: FirebaseRemoteConfig?): ApiKeyHolder {
        if (remote != null) {
            val value = remote.getValue(key)
            // Only a value whose source is remote and that is not blank replaces the meta-data. An
            // in-app default or a blank remote string leaves the meta-data value in force.
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE && value.asString().isNotBlank()) {
                return ApiKeyHolder.parse(value.asString())
            }
        }
        // A null bundle or a missing key passes null to parse.
        return ApiKeyHolder.parse(metaData?.getString(key))
    }

    companion object {
        const val KEY_BANNER = "ads.banner"
        const val KEY_COLLAPSIBLE_BANNER = "ads.collapsible_banner"
        const val KEY_SECONDARY_BANNER = "ads.secondary_banner"
        const val KEY_INTERSTITIAL = "ads.interstitial"
        const val KEY_REWARDED = "ads.rewarded"
        const val KEY_APP_OPEN = "ads.app_open"
    }
}
