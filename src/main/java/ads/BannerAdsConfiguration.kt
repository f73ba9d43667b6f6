/*
 * Holds a banner ad unit's settings. hashCode and toString add a fixed AdMob SDK entry, while the
 * generated equals compares only the four constructor fields.
 */
package ads

import enums.EnumMapper

public data class BannerAdsConfiguration(
    val nickname: String,
    val adUnitId: String,
    val customSize: EntityInsertAdapter?,
    val amazonSlotGroupId: String?
) {
    // The ad SDK is always AdMob; it still takes part in hashCode and toString.
    override fun hashCode(): Int {
        // Each step adds the next term, then multiplies by 31; null optionals contribute 0.
        var result = nickname.hashCode() * 31
        result = (EnumMapper.hashOf(1) + result) * 31
        result = (adUnitId.hashCode() + result) * 31
        result = (result + (customSize?.hashCode() ?: 0)) * 31
        return result + (amazonSlotGroupId?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "BannerAdsConfiguration(nickname=$nickname, adSdk=ADMOB, adUnitId=$adUnitId, customSize=$customSize, amazonSlotGroupId=$amazonSlotGroupId)"
}
