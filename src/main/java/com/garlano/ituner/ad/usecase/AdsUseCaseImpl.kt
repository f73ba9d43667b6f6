/*
 * Reads the app's manifest meta-data once, when the object is built, and turns each ad format's
 * entry into AdMob configurations. It builds one factory per format eagerly from those
 * configurations, and the getters always hand out those same instances. updateRemoteConfig changes
 * only the network order of these existing factories, so it can be called repeatedly after
 * construction.
 */
package com.garlano.ituner.ad.usecase

import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import adsconfig.AdsConfig
import app.splash.ApiKeyHolder
import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.appopen.factory.DefaultAppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.banners.factory.DefaultBannerFactory
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.factories.AdsConfigurationImpl
import com.garlano.coreprovider.ads.interstitials.factory.DefaultInterstitialFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.DefaultNativeAdsFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's AdMob setup: the units of each format come from the manifest meta-data (the keys of
 * [AdsConfig], plus "ads.native"), in the order given there; a remote config value
 * "<key>.order" (comma-separated nicknames) reorders them. With no units nothing is requested.
 */
class AdsUseCaseImpl(private val application: Application?) : AdsUseCase {

    /**
     * Null when there is no application or the package lookup fails; every configurations() call
     * then parses a null string.
     */
    private val metaData: Bundle? = application?.let {
        try {
            it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * These must stay below metaData: Kotlin runs property initializers in declaration order, and
     * an earlier read would see metaData still null.
     */
    private val appOpenConfigs = configurations(AdsConfig.KEY_APP_OPEN)
    private val interstitialConfigs = configurations(AdsConfig.KEY_INTERSTITIAL)
    private val bannerConfigs = configurations(AdsConfig.KEY_BANNER)
    private val nativeConfigs = configurations(KEY_NATIVE)

    /**
     * Only the first app-open configuration is used. With none, a factory with empty lists is
     * built instead, and its create throws for any network id.
     */
    private val appOpenFactory: AppOpenAdsFactory = appOpenConfigs.firstOrNull()
        ?.let { DefaultAppOpenAdsFactory(it) }
        ?: object : AppOpenAdsFactory(emptyList(), emptyList()) {
            override fun create(adNetworkId: String): AppOpenAdBase =
                throw IllegalArgumentException("Unknown network '$adNetworkId'")
        }
    /**
     * Each factory's starting order is its configurations' ids, kept in manifest order.
     */
    private val interstitialFactory = DefaultInterstitialFactory(interstitialConfigs, interstitialConfigs.map { it.adNetworkId })
    private val bannerFactory = DefaultBannerFactory(bannerConfigs, bannerConfigs.map { it.adNetworkId })
    private val nativeFactory = DefaultNativeAdsFactory(nativeConfigs, nativeConfigs.map { it.adNetworkId })

    /**
     * Each parsed entry becomes an AdMob configuration that keeps its nickname and ad unit id.
     */
    private fun configurations(key: String): List<AdsConfiguration> =
        ApiKeyHolder.parse(metaData?.getString(key)).adConfigurations.map {
            AdsConfigurationImpl(it.nickname, NETWORK_TYPE_ADMOB, it.adUnitId)
        }

    override fun initAdSdks() {
        // Without an application, no SDK is started.
        application?.let { DefaultAdsSdkInitializer.initSdks(it) }
    }

    override fun getAppOpenAdsFactory(): AppOpenAdsFactory = appOpenFactory

    override fun getInterstitialFactory(): InterstitialFactory = interstitialFactory

    override fun getBannerFactory(): BannerFactory = bannerFactory

    override fun getNativeAdsFactory(): NativeAdsFactory = nativeFactory

    override fun updateRemoteConfig() {
        val config = FirebaseRemoteConfig.getInstance()
        fun order(key: String): List<String>? {
            val value = config.getValue("$key.order")
            // Default or in-app values give null, which leaves that factory's order unchanged. A
            // remote value " a, ,b" gives ["a", "b"]. A remote empty string gives an empty list,
            // and that list is still assigned.
            if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) return null
            return value.asString().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }
        // The factories' setters drop unknown nicknames and fall back to the manifest order.
        order(AdsConfig.KEY_APP_OPEN)?.let { appOpenFactory.currentNetworksOrder = it }
        order(AdsConfig.KEY_INTERSTITIAL)?.let { interstitialFactory.currentNetworksOrder = it }
        order(AdsConfig.KEY_BANNER)?.let { bannerFactory.currentNetworksOrder = it }
        order(KEY_NATIVE)?.let { nativeFactory.currentNetworksOrder = it }
    }

    companion object {
        const val KEY_NATIVE = "ads.native"
        private const val NETWORK_TYPE_ADMOB = 0
    }
}
