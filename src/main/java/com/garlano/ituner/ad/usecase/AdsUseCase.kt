package com.garlano.ituner.ad.usecase

import com.garlano.coreprovider.ads.appopen.factory.AppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory

/**
 * The app's ad setup: which SDKs start, which networks each ad format uses, and how remote config
 * reorders them.
 */
interface AdsUseCase {
    fun initAdSdks()

    fun getAppOpenAdsFactory(): AppOpenAdsFactory

    fun getInterstitialFactory(): InterstitialFactory

    fun getBannerFactory(): BannerFactory

    fun getNativeAdsFactory(): NativeAdsFactory

    /**
     * Applies the current remote config values (networks orders) to the factories.
     */
    fun updateRemoteConfig()
}
