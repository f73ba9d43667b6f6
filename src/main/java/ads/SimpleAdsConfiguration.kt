package ads

import enums.EnumMapper

public data class SimpleAdsConfiguration(
    val nickname: String,
    val adUnitId: String
) {
    // The ad SDK is always AdMob; it still takes part in hashCode and toString.
    override fun hashCode(): Int {
        var result = nickname.hashCode() * 31
        // The fixed SDK term comes second. The final adUnitId step adds without another multiply
        // by 31.
        result = (EnumMapper.hashOf(1) + result) * 31
        return adUnitId.hashCode() + result
    }

    override fun toString(): String =
        "SimpleAdsConfiguration(nickname=$nickname, adSdk=ADMOB, adUnitId=$adUnitId)"
}
