/*
 * Sets up the Amazon ad SDK at app start and later pushes consent changes to it. init registers
 * the app id, names AdMob as the mediating network, seeds consent from the AdsConsentModule for
 * users inside the EEA, adds banner slot groups and stores the interstitial slot id. The stored
 * consent module lets the two update methods check the EEA flag later. Those updates do nothing
 * until the SDK reports itself initialized, and every SDK call swallows throwables.
 */
package com.garlano.coreprovider.ads.networks.amazon

import android.app.Application
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.AdRegistration.CMPFlavor
import com.amazon.device.ads.AdRegistration.ConsentStatus
import com.amazon.device.ads.AdRegistration.SlotGroup
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdSize
import com.garlano.coreprovider.consent.AdsConsentModule

object AmazonAdsInitializer {

    /**
     * Set by init; while it is null, both consent update methods skip the SDK, because
     * null?.isUserInsideEea() == true is false.
     */
    private var adsConsentModule : AdsConsentModule? = null
    const val SLOT_GROUP_BANNER = "Tordato_SlotGroup_Banners"
    const val SLOT_GROUP_BANNER_PREMIUM = "Tordato_SlotGroup_Banners_Premium"

    /**
     * Stays empty until init runs with a non-empty appId, and only initInterstitialSlot writes it.
     */
    var SLOT_ID_INTERSTITIAL : String = ""
        private set

    data class SlotInfo(val width: Int, val height: Int, val slotId: String)

    /**
     * Adds one DTBAdSize per SlotInfo, in list order; an empty list gives a group with no slots.
     */
    private fun createSlotGroup(slotGroupId: String, sizes: List<SlotInfo>): SlotGroup {
        val slotGroup = SlotGroup(slotGroupId)
        for (size in sizes) {
            val dtbAdSize = DTBAdSize(size.width, size.height, size.slotId)
            slotGroup.addSlot(dtbAdSize)
        }
        return slotGroup
    }

    @JvmStatic
    fun init(application: Application,
             adsModule: AdsConsentModule,
             appId: String,
             premiumBannersSlotId: String,
             bannersSlotId: String,
             interstitialSlotId: String){

        // An empty app id skips everything, including storing the consent module, so later consent
        // updates do nothing and SLOT_ID_INTERSTITIAL stays empty.
        if(appId.isEmpty()) return

        try {
            adsConsentModule = adsModule

            AdRegistration.enableLogging(false)
            AdRegistration.enableTesting(false)

            AdRegistration.getInstance(appId, application)

            AdRegistration.useGeoLocation(true)

            AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.ADMOB))

            // Outside the EEA no CMP flavor or consent status is set. Inside it, the status is
            // EXPLICIT_YES only if the user both saw the GDPR dialog and accepted personalized
            // ads; seen but declined, or never seen, gives EXPLICIT_NO.
            if( adsModule.isUserInsideEea()) {
                AdRegistration.setCMPFlavor(CMPFlavor.MOPUB_CMP)

                AdRegistration.setConsentStatus(
                    if (adsModule.hasUserSeenGdprDialog() && adsModule.hasUserConsentedPersonalizedAds()) ConsentStatus.EXPLICIT_YES else ConsentStatus.EXPLICIT_NO
                )
            }

            initBannerSlotGroups(premiumBannersSlotId,
                                 bannersSlotId)
            initInterstitialSlot(interstitialSlotId)

        } catch (throwable: Throwable) {
            // Nothing
        }
    }

    /**
     * Each group is added only for a non-empty slot id, with a single 320x50 size, so two empty
     * ids register no banner groups.
     */
    private fun initBannerSlotGroups(premiumBannersSlotId: String, bannersSlotId: String) {
        if(premiumBannersSlotId.isNotEmpty()) {
            AdRegistration.addSlotGroup(
                createSlotGroup(
                    SLOT_GROUP_BANNER_PREMIUM,
                    listOf(
                        SlotInfo(320, 50, premiumBannersSlotId)
                    )
                )
            )
        }

        if(bannersSlotId.isNotEmpty()) {
            AdRegistration.addSlotGroup(
                createSlotGroup(
                    SLOT_GROUP_BANNER,
                    listOf(
                        SlotInfo(320, 50, bannersSlotId)
                    )
                )
            )
        }
    }

    private fun initInterstitialSlot(interstitialSlotId: String) {
        SLOT_ID_INTERSTITIAL = interstitialSlotId
    }

    @JvmStatic
    fun updateConsentAccepted(){

        try {
            // A user outside the EEA gets no status change here, which matches init, where no
            // status is ever set for them.
            if( AdRegistration.isInitialized() ) {
                if (adsConsentModule?.isUserInsideEea() == true) {
                    AdRegistration.setConsentStatus(
                        ConsentStatus.EXPLICIT_YES
                    )
                }
            }
        }
        catch (throwable: Throwable) {  }
    }

    @JvmStatic
    fun updateConsentRejected(){

        try {
            if( AdRegistration.isInitialized() ) {
                if (adsConsentModule?.isUserInsideEea() == true) {
                    AdRegistration.setConsentStatus(
                        ConsentStatus.EXPLICIT_NO
                    )
                }
            }
        }
        catch (throwable: Throwable) { }

    }
}
