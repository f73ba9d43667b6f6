package com.garlano.ituner.media.service2.dependencies.unavailable

/**
 * Plays the short "station not available" warning.
 */
interface UnavailableSound {

    fun playWarning(onCompletion: () -> Unit)

    fun stopWarning()

    fun release()
}
