package rater

/**
 * When the app asks for a rating: only while enabled, after zappingCount station changes, and from
 * the fromSession-th session on.
 */
data class RaterSettings(
    val enabled: Boolean,
    val zappingCount: Int,
    val fromSession: Int
) {
    companion object {
        /**
         * The settings without a remote value: the same counts AppRaterConfigProvider falls back
         * to for a missing field.
         */
        @JvmField
        val DEFAULT = RaterSettings(true, 2, 5)

        @JvmField
        val DISABLED = RaterSettings(false, 2, 5)
    }
}
