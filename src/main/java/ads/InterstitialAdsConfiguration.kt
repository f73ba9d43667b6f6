package ads

import enums.EnumMapper

public data class InterstitialAdsConfiguration(
    val nickname: String,
    val adUnitId: String,
    val amazonSlotId: String?
) {
    // The ad SDK is always AdMob; it still takes part in hashCode and toString.
    override fun hashCode(): Int {
        var result = nickname.hashCode() * 31
        // The fixed SDK term comes second, after nickname, so moving it changes every hash. Equals
        // compares only the three properties.
        result = (EnumMapper.hashOf(1) + result) * 31
        result = (adUnitId.hashCode() + result) * 31
        return result + (amazonSlotId?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "InterstitialAdsConfiguration(nickname=$nickname, adSdk=ADMOB, adUnitId=$adUnitId, amazonSlotId=$amazonSlotId)"
}
