package com.garlano.ituner.media.service2.dependencies.audiofocus

/**
 * Requests and abandons audio focus for playback.
 */
interface AudioFocusManager {

    interface OnFocusListener {

        fun onFocusLost()

        fun onFocusGained()
    }

    /**
     * True when the focus was granted.
     */
    fun requestFocus(listener: OnFocusListener): Boolean

    fun abandonFocus()
}
