package app.home

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media.MediaStateMapper
import app.mediasession.MediaListener
import app.wrapper.PlaybackUtils
import java.lang.ref.WeakReference

/**
 * Keeps the home tab's highlighted row in step with the player: metadata replaces the cached
 * media id, a playback state the cached playing flag, and each redraws the selection with the other
 * cached value. The fragment is held weakly.
 */
class HomeTabMediaListener(private val fragmentRef: WeakReference<HomeTabFragment>) : MediaListener {

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        val fragment = fragmentRef.get() ?: return
        val mediaId = MediaStateMapper.toMediaId(metadata)
        fragment.listState = mediaId
        fragment.adapter?.updateSelection(fragment.loaded, mediaId)
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        val fragment = fragmentRef.get() ?: return
        val playing = PlaybackUtils.isPlaying(state)
        fragment.loaded = playing
        fragment.adapter?.updateSelection(playing, fragment.listState)
    }
}
