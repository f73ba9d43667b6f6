package app.location

/**
 * Coordinates read back from preferences. source tells where they came from: 1 for a location
 * the app saved, 2 for the default location.
 */
data class SavedLocation(
    val latitude: Double,
    val longitude: Double,
    val source: Int
)
