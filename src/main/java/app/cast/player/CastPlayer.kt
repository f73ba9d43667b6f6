/*
 * Presents a Cast receiver session through the PlayerEngine and PlaybackController interfaces.
 * Playback calls look up the controller's RemoteMediaClient and hand a task to CastExecutor.
 * Status queries read the client's position, duration and media status directly. Media slots must
 * be filled, by setDataSource or the first constructor, before prepare, which rejects any null
 * slot. The network helpers reuse the same untyped slots, casting them to ConnectivityManager,
 * PlatformInfo, PermissionHelper and AddressPattern, so a call throws a ClassCastException unless
 * the chosen constructor stored those types.
 */
package app.cast.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.WorkDatabase
import app.device2.SystemBridge
import cast.CastController
import cast.CastExecutor
import cast.CastMediaInfo
import cast.MediaTask
import cast.PauseTask
import cast.ReleaseTask
import cast.ResetTask
import cast.SeekTask
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import common.AddressPattern
import common.ConnectionState
import common.Logger2
import app.location2.DispatchHandler
import engine.PlayerEngine
import foreground.ForegroundHandler
import app.ui.media.MultiTypeHandler
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.ArrayList
import permission.PermissionHelper
import platform.PlatformInfo
import playback.PlaybackController
import state.PlayerState
import taskexec.BackgroundExecutor
import workspec.WorkSpecRecord

// The same slots hold the cast player state, the network state helpers or the work setup,
// depending on which constructor was used.
class CastPlayer : PlayerEngine, PlaybackController {

    /**
     * Cast to PlatformInfo by getNetworkState and getDnsServers; the third constructor stores the
     * application context, not the context passed in.
     */
    val context: Any?
    val castController: Any?
    val connectivity: Any?
    var listener: Any? = null
    var streamUrl: Any? = null
    /**
     * isMetered and getDnsServers read this slot as a PermissionHelper instead of a title.
     */
    var metadataTitle: Any? = null
    /**
     * getDnsServers reads this as the AddressPattern applied to IPv4 DNS addresses.
     */
    var metadataSubtitle: Any? = null
    /**
     * getDnsServers reads this as the AddressPattern applied to IPv6 DNS addresses.
     */
    var metadataImageUrl: Any? = null

    constructor(
        context: Any?,
        castController: Any?,
        connectivity: Any?,
        streamUrl: Any?,
        metadataTitle: Any?,
        metadataSubtitle: Any?,
        metadataImageUrl: Any?,
        listener: Any?,
    ) {
        this.context = context
        this.castController = castController
        this.connectivity = connectivity
        this.streamUrl = streamUrl
        this.metadataTitle = metadataTitle
        this.metadataSubtitle = metadataSubtitle
        this.metadataImageUrl = metadataImageUrl
        this.listener = listener
    }

    /**
     * Builds its own CastController and a MultiTypeHandler owned by this player; the four media
     * slots stay null until setDataSource fills them.
     */
    constructor(context: Context) {
        this.context = context
        castController = CastController(context)
        connectivity = MultiTypeHandler(this, 0)
    }

    /**
     * Stores the work setup in the cast slots: the executor goes in connectivity, the foreground
     * handler in castController, and the configuration, database, spec and tags in the four media
     * slots.
     */
    constructor(
        context: Context,
        configuration: androidx.work.Configuration,
        taskExecutor: BackgroundExecutor,
        foregroundHandler: ForegroundHandler,
        workDatabase: WorkDatabase,
        workSpec: WorkSpecRecord,
        tags: ArrayList<*>,
    ) {
        listener = SystemBridge(17)
        this.context = context.applicationContext
        connectivity = taskExecutor
        castController = foregroundHandler
        streamUrl = configuration
        metadataTitle = workDatabase
        metadataSubtitle = workSpec
        metadataImageUrl = tags
    }

    override fun setRepeatMode(repeatMode: Short) {
    }

    override fun getMediaId(): String {
        return ""
    }

    /**
     * Returns true for player states 2, 4 and 5, and false when there is no remote client or no
     * media status; isReady accepts only 4 and 5.
     */
    override fun isPlaying(): Boolean {
        val castRemoteMediaClient: RemoteMediaClient? = (castController as CastController).remoteMediaClient()

        return castRemoteMediaClient?.mediaStatus?.let { mediaStatus ->
            val playerState = mediaStatus.playerState
            playerState == 2 || playerState == 4 || playerState == 5
        } ?: false
    }

    override fun prepare(
        startPositionMs: Long,
        playbackReady: Boolean,
    ) {
        // Each slot must hold a String; a null slot stops prepare with a NullPointerException
        // before any session lookup.
        val url = streamUrl as String?
            ?: throw NullPointerException("prepareAsync() exception, StreamUrl can't be null")
        val title = metadataTitle as String?
            ?: throw NullPointerException("prepareAsync() exception, MetadataTitle can't be null")
        val subtitle = metadataSubtitle as String?
            ?: throw NullPointerException("prepareAsync() exception, MetadataSubtitle can't be null")
        val imageUrl = metadataImageUrl as String?
            ?: throw NullPointerException("prepareAsync() exception, MetadataImageUrl can't be null")
        val castMediaInfo = CastMediaInfo(url, title, subtitle, imageUrl)

        // The handler is attached to the controller before the session check, because the
        // no-session branch walks controller.listener.owner back to this player.
        val handler = connectivity as MultiTypeHandler
        val controller = castController as CastController
        controller.listener = handler
        val castSession: CastSession? = if (controller.isCastAvailable) {
            controller.castContext.sessionManager.currentCastSession
        } else {
            null
        }
        // Reached when Cast is unavailable or no session is current; it sends event (0, 0,
        // "REMOTE") to the PlayerState converter, or does nothing if no DispatchHandler is set.
        if (castSession == null) {
            val dispatchHandler = (controller.listener.owner as CastPlayer).listener as DispatchHandler?
            if (dispatchHandler != null) {
                (dispatchHandler.target as PlayerState).genreConverter?.notifyEvent(0, 0, "REMOTE")
            }
        } else {
            // The load runs on CastExecutor, so prepare returns before the receiver has the media.
            MediaTask(
                controller,
                castSession,
                castMediaInfo,
                playbackReady,
                startPositionMs,
            ).let { runnable ->
                CastExecutor.execute(runnable)
            }
        }
    }

    override fun setVolume(volume: Float) {
    }

    override fun setDataSource(
        mediaId: String,
        metadataTitle: String,
        metadataSubtitle: String,
        metadataImageUrl: String,
    ) {
        // Only stores the values; nothing reaches the receiver until prepare is called.
        streamUrl = mediaId
        this.metadataTitle = metadataTitle
        this.metadataSubtitle = metadataSubtitle
        this.metadataImageUrl = metadataImageUrl
    }

    /**
     * Returns -1 when no remote client exists, so callers can tell "no session" apart from
     * position 0.
     */
    override fun getCurrentPosition(): Long {
        val castRemoteMediaClient: RemoteMediaClient? = (castController as CastController).remoteMediaClient()
        return castRemoteMediaClient?.let {
            it.approximateStreamPosition
        } ?: -1L
    }

    /**
     * Returns -1 without a remote client; otherwise returns the client's stream duration.
     */
    override fun getDuration(): Long {
        val castRemoteMediaClient: RemoteMediaClient? = (castController as CastController).remoteMediaClient()
        return castRemoteMediaClient?.let {
            it.streamDuration
        } ?: -1L
    }

    override fun isReady(): Boolean {
        val castRemoteMediaClient: RemoteMediaClient? = (castController as CastController).remoteMediaClient()

        return castRemoteMediaClient?.mediaStatus?.let { mediaStatus ->
            val playerState = mediaStatus.playerState
            playerState == 4 || playerState == 5
        } == true
    }

    /**
     * play and pause both queue a PauseTask and differ only in the flag, 1 here and 0 in pause;
     * without a client, nothing is queued.
     */
    override fun play() {
        val castRemoteMediaClient: RemoteMediaClient? = (castController as CastController).remoteMediaClient()
        castRemoteMediaClient?.let {
            PauseTask(it, 1).let { runnable ->
                CastExecutor.execute(runnable)
            }
        }
    }

    override fun pause() {
        val castRemoteMediaClient: RemoteMediaClient? = (castController as CastController).remoteMediaClient()
        castRemoteMediaClient?.let {
            PauseTask(it, 0).let { runnable ->
                CastExecutor.execute(runnable)
            }
        }
    }

    /**
     * Passes the controller first and the client second, the reverse of reset, so the two calls
     * hand ResetTask their arguments in opposite orders.
     */
    override fun seekToDefaultPosition() {
        val controller = castController as CastController
        val castRemoteMediaClient: RemoteMediaClient? = controller.remoteMediaClient()
        castRemoteMediaClient?.let {
            ResetTask(controller, it).let { runnable ->
                CastExecutor.execute(runnable)
            }
        }
    }

    override fun seekTo(position: Long) {
        val controller = castController as CastController
        val castRemoteMediaClient: RemoteMediaClient? = controller.remoteMediaClient()
        castRemoteMediaClient?.let {
            // Queues the seek with the requested position and flag 0; with no remote client the
            // request is dropped.
            SeekTask(position, it, controller, 0).let { runnable ->
                CastExecutor.execute(runnable)
            }
        }
    }

    override fun reset() {
        val controller = castController as CastController
        val castRemoteMediaClient: RemoteMediaClient? = controller.remoteMediaClient()
        castRemoteMediaClient?.let {
            ResetTask(it, controller).let { runnable ->
                CastExecutor.execute(runnable)
            }
        }
    }

    /**
     * The session tracker is always detached, but a ReleaseTask is queued only while Cast is
     * available.
     */
    override fun release() {
        val controller = castController as CastController

        controller.sessionTracker.detach()

        if (controller.isCastAvailable) {
            ReleaseTask(controller, 1).let { runnable ->
                CastExecutor.execute(runnable)
            }
        }
    }

    /**
     * Uses the legacy network type, or -1 when there is no active network; for example, -1 logs
     * "Network type: None (-1)".
     */
    fun getNetworkType(): Int {
        val activeNetwork = (connectivity as ConnectivityManager).activeNetworkInfo
        val networkType = activeNetwork?.type ?: -1
        Logger2.debug("DeviceNetworkStateRepository", "Network type: ${networkTypeName(networkType)}")
        return networkType
    }

    /**
     * On platforms with an active Network, format is tested as a transport and UNKNOWN means no
     * capabilities. Otherwise the legacy type is compared with format1: format1 = 1 with a
     * connected type-1 network gives CONNECTED, and a type-0 network gives DISCONNECTED.
     */
    fun getNetworkState(
        format: Int,
        format1: Int,
    ): ConnectionState {
        val supportsActiveNetwork = (context as PlatformInfo).supportsActiveNetwork()
        val connectivityManager = connectivity as ConnectivityManager
        if (supportsActiveNetwork) {
            return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let { networkCapabilities ->
                if (networkCapabilities.hasTransport(format)) {
                    ConnectionState.CONNECTED
                } else {
                    ConnectionState.DISCONNECTED
                }
            } ?: ConnectionState.UNKNOWN
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return ConnectionState.UNKNOWN
            val isConnected = activeNetworkInfo.isConnected

            val expectedConnectedTransport = activeNetworkInfo.type == format1 && isConnected

            val typeName = networkTypeName(activeNetworkInfo.type)
            Logger2.debug("DeviceNetworkStateRepository", "hardware: ${activeNetworkInfo.isConnected} text: $typeName")
            Logger2.debug("DeviceNetworkStateRepository", "expectedConnectedTransport: $expectedConnectedTransport")

            return if (expectedConnectedTransport) {
                ConnectionState.CONNECTED
            } else {
                ConnectionState.DISCONNECTED
            }
        }
    }

    /**
     * Returns null rather than false when the permission check returns false or null.
     */
    fun isMetered(): Boolean? {
        return if ((metadataTitle as PermissionHelper).isGranted("android.permission.ACCESS_NETWORK_STATE") == true) {
            (connectivity as ConnectivityManager).isActiveNetworkMetered
        } else {
            null
        }
    }

    fun getDnsServers(): ArrayList<String>? {
        val platformInfo = context as PlatformInfo

        // Without network-list support or the permission, the method returns null.
        if (platformInfo.supportsNetworkList() &&
            platformInfo.supportsNetworkList() &&
            (metadataTitle as PermissionHelper).isGranted("android.permission.ACCESS_NETWORK_STATE") == true
        ) {
            val dnsList = ArrayList<InetAddress>()
            val connectivity = connectivity as ConnectivityManager

            // Networks with no capabilities are skipped, and getNetworkType runs again for each
            // network, so the type is logged once per network.
            for (network in connectivity.allNetworks) {
                val networkCapabilities = connectivity.getNetworkCapabilities(network) ?: continue

                // Only networks with internet access whose transport matches the active network type
                when (getNetworkType()) {
                    ConnectivityManager.TYPE_MOBILE,
                    ConnectivityManager.TYPE_MOBILE_MMS,
                    ConnectivityManager.TYPE_MOBILE_SUPL,
                    ConnectivityManager.TYPE_MOBILE_DUN,
                    ConnectivityManager.TYPE_MOBILE_HIPRI -> {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        ) {
                            connectivity.getLinkProperties(network)?.let { dnsList.addAll(it.dnsServers) }
                        }
                    }

                    ConnectivityManager.TYPE_WIFI,
                    ConnectivityManager.TYPE_WIMAX -> {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        ) {
                            connectivity.getLinkProperties(network)?.let { dnsList.addAll(it.dnsServers) }
                        }
                    }

                    else -> {}
                }
            }

            // Site-local and link-local servers are removed. Each remaining address is passed
            // through the pattern for its family, and mapNotNullTo drops any null match result.
            val stringDnsList = dnsList.mapNotNullTo(ArrayList<String>()) { inetAddress ->
                inetAddress.takeUnless {
                    it.isSiteLocalAddress || it.isLinkLocalAddress
                }?.let { adr ->
                    when (adr) {
                        is Inet4Address -> {
                            (metadataSubtitle as AddressPattern).match(adr.hostAddress)
                        }
                        is Inet6Address -> {
                            (metadataImageUrl as AddressPattern).match(adr.hostAddress)
                        }
                        else -> {
                            adr.hostAddress
                        }
                    }
                }
            }

            // An empty result becomes null, the same as a failed permission or platform check; an
            // active type of -1 selects no networks and so also ends here.
            return stringDnsList.takeIf { it.isNotEmpty() }
        }

        return null
    }

    companion object {
        @JvmStatic
        fun networkTypeName(type: Int): String {
            return when (type) {
                -1 -> "None ($type)"
                0 -> "Mobile ($type)"
                1 -> "WIFI ($type)"
                else -> "Unknown type ($type)"
            }
        }
    }
}
