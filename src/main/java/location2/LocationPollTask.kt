package location2

import kotlinx.coroutines.delay
import app.media.MediaStateMapper

// Waits up to three seconds for a running location update to finish.
suspend fun pollLocation(): Any? {
    // Checks every 300 ms, at most ten times, then returns the cached config whether or not the
    // update finished.
    var remainingMillis = 3000L
    while (MediaStateMapper.locationUpdating) {
        delay(300L)
        remainingMillis -= 300
        if (remainingMillis <= 0L) break
    }
    return MediaStateMapper.locationConfig
}
