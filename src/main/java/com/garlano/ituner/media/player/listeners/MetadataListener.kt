package com.garlano.ituner.media.player.listeners

/**
 * Receives the stream title (ICY metadata) of the local player; "" when there is none.
 */
interface MetadataListener {

    fun onMetadataUpdate(metadata: String?)
}
