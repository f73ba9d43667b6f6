package com.garlano.ituner.media.service2.dependencies.equalizer

/**
 * Reports each change of the equalizer preset preference; -1 means the equalizer is off.
 */
interface EqualizerPreferencesListener {

    fun subscribe(onPresetChanged: (Short) -> Unit)

    fun unsubscribe()
}
