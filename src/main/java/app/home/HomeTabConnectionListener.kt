package app.home

import android.support.v4.media.session.MediaControllerCompat
import app.media.MediaStateMapper
import app.mediasession.ConnectionListener
import app.wrapper.PlaybackUtils
import java.lang.ref.WeakReference

/**
 * The home tab's media connection listener: on connect it caches whether something plays and what,
 * and highlights that row; on disconnect nothing counts as playing. The fragment is held weakly,
 * so a collected fragment ignores the events.
 */
class HomeTabConnectionListener(private val fragmentRef: WeakReference<HomeTabFragment>) : ConnectionListener {

    override fun onConnected(controller: MediaControllerCompat) {
        val fragment = fragmentRef.get() ?: return
        fragment.loaded = PlaybackUtils.isActive(controller.playbackState)
        fragment.listState = MediaStateMapper.map(controller.metadata)
        // Both fields are set before the adapter reads them.
        fragment.adapter?.updateSelection(fragment.loaded, fragment.listState)
    }

    override fun onDisconnected() {
        val fragment = fragmentRef.get() ?: return
        fragment.loaded = false
        fragment.listState = null
        fragment.adapter?.updateSelection(false, null)
    }
}
