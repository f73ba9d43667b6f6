package app.slots

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdSize

/** Builds the APS slot groups the app registers, and keeps the config value stored with them. */
object SlotGroups {
    /** The config value AdRegistrationTask stores once the APS key is registered. */
    @JvmField
    var configValue: String = ""

    /** One group under the given name holding a banner size per slot (SlotInfo: 320x50). */
    @JvmStatic
    fun create(name: String, slots: List<SlotInfo>): AdRegistration.SlotGroup {
        val group = AdRegistration.SlotGroup(name)
        for (slot in slots) group.addSlot(DTBAdSize(slot.width, slot.height, slot.slotId))
        return group
    }
}
