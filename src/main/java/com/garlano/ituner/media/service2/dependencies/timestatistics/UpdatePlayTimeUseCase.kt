package com.garlano.ituner.media.service2.dependencies.timestatistics

/**
 * Adds the time between startTracking and stopAndSync to the listening time totals.
 */
interface UpdatePlayTimeUseCase {

    fun startTracking()

    fun stopAndSync()

    fun reset()
}
