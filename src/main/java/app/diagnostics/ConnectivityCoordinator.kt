/*
 * Binds to a media browser service named by class string, builds a session controller once the
 * browser connects, and fans its metadata and playback-state callbacks out to registered
 * listeners. The browser and the controller are the shared state: connection callbacks create or
 * release the controller, and the controller fields tell play and observe whether a session is
 * live. The context must hold a Context before connect is called. Connection listeners are looked
 * up from three fields on each event, so they can be swapped at any time.
 */
package app.diagnostics

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.mediasession.ConnectionListener
import app.mediasession.MediaListener
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/**
 * Connects a screen to the media service (MediaService2) while the screen is started. Once
 * connected, the session's controller is kept in [queue] (also [currentQueue], [analyticsParams]
 * and [controller]) and handed to the connection listener; the session's metadata and
 * playback-state changes go to the media listeners.
 *
 * The connection listener may be set as [connectionListener], [scheduler] or [callback]; a
 * [listableItemsCallback] function is called on every change.
 */
class ConnectivityCoordinator() {

    /**
     * Only this constructor sets the context; after the no-argument one, the field must be set
     * before connect, or the cast there fails.
     */
    constructor(context: Context) : this() {
        this.context = context
    }

    @JvmField var context: Any? = null
    @JvmField var lock: Any? = null
    @JvmField var queue: Any? = null
    @JvmField var currentQueue: Any? = null
    @JvmField var analyticsParams: Any? = null
    @JvmField var controller: Any? = null
    @JvmField var callback: Any? = null
    @JvmField var handler: Any? = null
    @JvmField var scheduler: Any? = null
    @JvmField var listeners: Any? = null
    @JvmField var looper: Any? = null
    @JvmField var delegate: Any? = null
    @JvmField var radiusLayout: Any? = null
    @JvmField var connectionListener: Any? = null
    @JvmField var listableItemsCallback: Any? = null

    /**
     * Holds MediaListener, controller callback and function listeners side by side; addListener
     * keeps equal listeners from being added twice.
     */
    private val mediaListeners = mutableListOf<Any>()
    private var mediaBrowser: MediaBrowserCompat? = null

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // A copy is iterated so that a listener may add or remove listeners during dispatch.
            for (listener in mediaListeners.toList()) {
                // MediaListener is tested first, so an object that is also a controller callback
                // is called only once. Any other type is skipped.
                when (listener) {
                    is MediaListener -> listener.onMetadataChanged(metadata)
                    is MediaControllerCompat.Callback -> listener.onMetadataChanged(metadata)
                    is Function1<*, *> -> @Suppress("UNCHECKED_CAST") (listener as (Any?) -> Any?).invoke(metadata)
                }
            }
            // The item callback runs after every media listener has seen the change.
            notifyItemsChanged()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            for (listener in mediaListeners.toList()) {
                when (listener) {
                    is MediaListener -> listener.onPlaybackStateChanged(state)
                    is MediaControllerCompat.Callback -> listener.onPlaybackStateChanged(state)
                    is Function1<*, *> -> @Suppress("UNCHECKED_CAST") (listener as (Any?) -> Any?).invoke(state)
                }
            }
            notifyItemsChanged()
        }

        override fun onSessionDestroyed() {
            // The controller is cleared before listeners are told, so an observer receives null
            // and play does nothing from then on.
            releaseController()
            connectionListeners().forEach { it.onDisconnected() }
        }
    }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // A callback that arrives after disconnect has cleared the browser is ignored.
            val browser = mediaBrowser ?: return
            // Releasing any earlier controller first keeps controllerCallback from being
            // registered on two controllers at once.
            releaseController()
            val mediaController = MediaControllerCompat(context as Context, browser.sessionToken)
            mediaController.registerCallback(controllerCallback)
            setController(mediaController)
            connectionListeners().forEach { it.onConnected(mediaController) }
            notifyItemsChanged()
        }

        override fun onConnectionSuspended() {
            releaseController()
            connectionListeners().forEach { it.onDisconnected() }
        }

        override fun onConnectionFailed() {
            // Clearing the browser lets a later connect build a new one. A suspended connection
            // keeps the browser, so connect stays a no-op then.
            mediaBrowser = null
            releaseController()
            connectionListeners().forEach { it.onDisconnected() }
        }
    }

    /** Opens the connection to the media service; does nothing while one is open. */
    fun connect() {
        if (mediaBrowser != null) return
        val ctx = context as Context
        mediaBrowser = MediaBrowserCompat(
            ctx,
            ComponentName(ctx, SERVICE_CLASS),
            connectionCallback,
            null
        ).also { it.connect() }
    }

    fun connect2() = connect()

    fun start() = connect()

    /** Closes the connection and drops the controller. */
    fun disconnect() {
        // The browser is cleared before it is disconnected, so a second call returns at once.
        val browser = mediaBrowser ?: return
        mediaBrowser = null
        releaseController()
        browser.disconnect()
    }

    fun disconnect2() = disconnect()

    fun stop() = disconnect()

    /** Adds a listener of the session's changes: a MediaListener, a controller callback or a function. */
    fun addListener(listener: Any) {
        if (!mediaListeners.contains(listener)) mediaListeners.add(listener)
    }

    fun setCallback(listener: Any) = addListener(listener)

    fun addCallback(listener: Any) = addListener(listener)

    fun addMediaListener(listener: (Any?) -> Unit) = addListener(listener)

    fun removeListener(listener: Any) {
        mediaListeners.remove(listener)
    }

    /** Calls [listener] with the controller when connected, and with null when disconnected. */
    fun observe(listener: (MediaControllerCompat?) -> Unit) {
        // Each call wraps the current listener. After observe(a) and then observe(b), a connect
        // calls a before b.
        val previous = connectionListener
        connectionListener = object : ConnectionListener {
            override fun onConnected(controller: MediaControllerCompat) {
                (previous as? ConnectionListener)?.onConnected(controller)
                listener(controller)
            }

            override fun onDisconnected() {
                (previous as? ConnectionListener)?.onDisconnected()
                listener(null)
            }
        }
        (controller as MediaControllerCompat?)?.let(listener)
    }

    /** Starts the item through the session; does nothing while not connected. */
    fun play(item: UserSelectable?) {
        // Returns quietly when there is no session or the item has no media id.
        val mediaController = controller as MediaControllerCompat? ?: return
        val mediaId = item?.mediaID ?: return
        mediaController.transportControls.playFromMediaId(mediaId, null)
    }

    /**
     * The three fields are asked in this order. A value that is not a ConnectionListener is
     * dropped, and one object held in two fields is told twice.
     */
    private fun connectionListeners(): List<ConnectionListener> =
        listOfNotNull(connectionListener, scheduler, callback).filterIsInstance<ConnectionListener>()

    private fun notifyItemsChanged() {
        (listableItemsCallback as? Function0<*>)?.invoke()
    }

    /**
     * The four fields always hold the same controller, or all hold null.
     */
    private fun setController(mediaController: MediaControllerCompat?) {
        queue = mediaController
        currentQueue = mediaController
        analyticsParams = mediaController
        controller = mediaController
    }

    private fun releaseController() {
        (controller as MediaControllerCompat?)?.unregisterCallback(controllerCallback)
        setController(null)
    }

    companion object {
        const val SERVICE_CLASS = "com.garlano.ituner.media.service2.MediaService2"
    }
}
