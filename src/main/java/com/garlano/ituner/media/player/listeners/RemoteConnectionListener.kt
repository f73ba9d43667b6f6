package com.garlano.ituner.media.player.listeners

/**
 * Told when playback moves to (isOn) or away from a remote device, with whether it was playing
 * while the connection changed.
 */
interface RemoteConnectionListener {

    fun onConnectionChanged(isOn: Boolean, isRemote: Boolean)
}
