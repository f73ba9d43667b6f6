package app.config

/**
 * Where the location popup shows ([location], one of four kinds kept as ints 1..4, see
 * enums.EnumMapper) and at which app session ([showAtSession]); remote config SHOW_LOCATION_POPUP_SETTINGS.
 */
data class LocationPopupSettings(@JvmField val location: Int, @JvmField val showAtSession: Int) {
    companion object {
        /** Used when the remote value is missing or does not parse. */
        @JvmField
        val DEFAULT = LocationPopupSettings(1, 1)
    }
}
