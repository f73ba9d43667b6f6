/*
 * Sets up the Amazon ads SDK when run as a no-argument function. With a non-empty app key it sets
 * logging, test mode and geolocation, and registers AdMob as the mediating network. It then adds
 * up to two banner slot groups and stores the config value on SlotGroups.
 */
package app.prilemex

import android.content.pm.ApplicationInfo
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import app.slots.SlotGroups
import app.slots.SlotInfo

internal class AdRegistrationTask(
    private val context: RadioApplication,
    private val appKey: String,
    private val premiumSlotGroupId: String,
    private val slotGroupId: String,
    private val configValue: String
) : () -> Unit {
    override fun invoke() {
        // An empty key ends the call before any SDK call, so SlotGroups.configValue also stays
        // unchanged.
        if (appKey.isEmpty()) {
            return
        }

        // Logging and test mode follow whether the installed build is debuggable.
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        AdRegistration.enableLogging(debuggable)
        AdRegistration.enableTesting(debuggable)
        AdRegistration.getInstance(appKey, context)
        AdRegistration.useGeoLocation(true)
        val dtbAdNetworkInfo = DTBAdNetworkInfo(DTBAdNetwork.ADMOB)
        AdRegistration.setAdNetworkInfo(dtbAdNetworkInfo)
        // Each slot group is added only when its id is non-empty, so with both ids empty no group
        // is added.
        if (premiumSlotGroupId.isNotEmpty()) {
            AdRegistration.addSlotGroup(
                SlotGroups.create(
                    "Tordato_SlotGroup_Banners_Premium", listOf(
                        SlotInfo(
                            premiumSlotGroupId
                        )
                    )
                )
            )
        }
        if (slotGroupId.isNotEmpty()) {
            AdRegistration.addSlotGroup(
                SlotGroups.create(
                    "Tordato_SlotGroup_Banners", listOf(
                        SlotInfo(
                            slotGroupId
                        )
                    )
                )
            )
        }
        // Set last, after both slot group checks, whatever their outcome.
        SlotGroups.configValue = configValue
    }
}
