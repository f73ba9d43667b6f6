package app.prilemex

import kotlinx.coroutines.CoroutineScope

/**
 * The location lookup at start: AdConfigLoadJob reuses the stored location while it is younger
 * than two days and otherwise asks the geolocation API (the result lands in MediaStateMapper).
 */
@Suppress("UNCHECKED_CAST")
fun MetadataLoader(app: RadioApplication): suspend CoroutineScope.() -> Unit =
    AdConfigLoadJob(app, null) as suspend CoroutineScope.() -> Unit
