package com.tordato.beldanex.screens.common

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media.MediaStateMapper
import app.media.model.MediaId
import android.support.v4.media.session.MediaControllerCompat
import app.mediasession.ConnectionListener
import app.mediasession.MediaListener
import app.wrapper.PlaybackUtils
import java.lang.ref.WeakReference

/**
 * Keeps a station grid's playing row in step with the media session: the session's item and
 * whether it plays are handed to the screen (held weakly, so a closed screen is not kept), which
 * stores them and marks the row in its adapter. As the connection listener it hands over the
 * session's state on connecting, and no item, not playing, on disconnecting.
 */
class SelectionMediaListener<T : Any>(
    private val target: WeakReference<T>,
    private val onItem: (T, MediaId?) -> Unit,
    private val onPlaying: (T, Boolean) -> Unit
) : MediaListener, ConnectionListener {

    override fun onConnected(controller: MediaControllerCompat) {
        onPlaybackStateChanged(controller.playbackState)
        onMetadataChanged(controller.metadata)
    }

    override fun onDisconnected() {
        target.get()?.let {
            onPlaying(it, false)
            onItem(it, null)
        }
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        target.get()?.let { onItem(it, MediaStateMapper.toMediaId(metadata)) }
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        target.get()?.let { onPlaying(it, PlaybackUtils.isPlaying(state)) }
    }
}
