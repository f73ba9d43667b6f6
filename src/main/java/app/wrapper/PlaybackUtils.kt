package app.wrapper

import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import java.io.InputStream

/**
 * Small helpers the lists and players share: reading the session's playback state, the layout
 * inflater of a parent view, and reading a stream whole.
 */
object PlaybackUtils {

    /** True when the session state is playing. */
    @JvmStatic
    fun isPlaying(state: PlaybackStateCompat?): Boolean = PlaybackStateUtils.isPlaying(state)

    /** True when the session is playing or loading (connecting, buffering). */
    @JvmStatic
    fun isActive(state: PlaybackStateCompat?): Boolean = PlaybackStateUtils.isLoadingOrPlaying(state)

    @JvmStatic
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    @JvmStatic
    fun inflater(parent: ViewGroup): LayoutInflater = layoutInflater(parent)

    @JvmStatic
    fun inflaterFrom(parent: ViewGroup): LayoutInflater = layoutInflater(parent)

    @JvmStatic
    fun readBytes(input: InputStream): ByteArray = input.readBytes()
}
