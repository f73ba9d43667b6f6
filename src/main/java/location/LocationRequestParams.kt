package location

/**
 * Settings of a location update request. numUpdates and expirationDuration are optional: null
 * leaves the request without a limit.
 */
data class LocationRequestParams(
    val interval: Long,
    val smallestDisplacement: Float,
    val priority: Int,
    val fastestInterval: Long,
    val maxWaitTime: Long,
    val numUpdates: Int?,
    val expirationDuration: Long?
)
