package com.tordato.beldanex.screens.common

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media.MediaStateMapper
import app.media.model.MediaId
import app.mediasession.MediaListener
import app.wrapper.PlaybackUtils
import java.lang.ref.WeakReference

/**
 * Keeps a station grid's playing row in step with the media session: the session's item and
 * whether it plays are handed to the screen (held weakly, so a closed screen is not kept), which
 * stores them and marks the row in its adapter.
 */
class SelectionMediaListener<T : Any>(
    private val target: WeakReference<T>,
    private val onItem: (T, MediaId?) -> Unit,
    private val onPlaying: (T, Boolean) -> Unit
) : MediaListener {

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        target.get()?.let { onItem(it, MediaStateMapper.toMediaId(metadata)) }
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        target.get()?.let { onPlaying(it, PlaybackUtils.isPlaying(state)) }
    }
}
