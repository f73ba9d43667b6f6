package app.location2

/**
 * Settings of one location update request: interval, smallest displacement, priority and fastest
 * interval, with an optional maximum wait and an optional number of updates.
 */
data class LocationRequestSpec(
    val intervalMillis: Long,
    val smallestDisplacementMeters: Float,
    val priority: Int,
    val fastestIntervalMillis: Long,
    val maxWaitMillis: Long?,
    val maxUpdates: Int?
)
