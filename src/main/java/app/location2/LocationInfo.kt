package app.location2

// ---- SETTINGS MODELS ----
data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val intervalSetting: Int,
    val priority: Int,
    val source: String?,
    val appId: String
) : SettingsValue
