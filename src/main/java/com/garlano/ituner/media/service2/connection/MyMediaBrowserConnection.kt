package com.garlano.ituner.media.service2.connection

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

/**
 * Connects to the media browser service given by serviceClass and holds a MediaControllerCompat
 * for its session while connected. The connection listener hears when the controller becomes
 * available or goes away; data listeners hear every playback state and metadata change of the
 * session.
 */
class MyMediaBrowserConnection(
    private val context: Context,
    private val serviceClass: Class<*>
) {

    interface ConnectionListener {
        fun onConnected()
        fun onDisconnected()
    }

    interface DataListener {
        fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?)
        fun onMetadataChanged(metadata: MediaMetadataCompat?)
    }

    private var mediaBrowser: MediaBrowserCompat? = null

    /**
     * The controller of the service's session; null while not connected.
     */
    var mediaController: MediaControllerCompat? = null
        private set

    private var connectionListener: ConnectionListener? = null
    private val dataListeners = mutableListOf<DataListener>()

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            dataListeners.toList().forEach { it.onPlaybackStateChanged(state) }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            dataListeners.toList().forEach { it.onMetadataChanged(metadata) }
        }

        override fun onSessionDestroyed() {
            releaseController()
            connectionListener?.onDisconnected()
        }
    }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val browser = mediaBrowser ?: return
            releaseController()
            mediaController = MediaControllerCompat(context, browser.sessionToken).also {
                it.registerCallback(controllerCallback)
            }
            connectionListener?.onConnected()
        }

        override fun onConnectionSuspended() {
            releaseController()
            connectionListener?.onDisconnected()
        }

        override fun onConnectionFailed() {
            Log.w(TAG, "Connection to ${serviceClass.name} failed")
            mediaBrowser = null
            releaseController()
            connectionListener?.onDisconnected()
        }
    }

    fun setConnectionListener(listener: ConnectionListener?) {
        connectionListener = listener
    }

    fun addMediaControllerListener(listener: DataListener) {
        if (!dataListeners.contains(listener)) dataListeners.add(listener)
    }

    fun removeMediaControllerListener(listener: DataListener) {
        dataListeners.remove(listener)
    }

    /**
     * Does nothing while a connection is already open or being opened.
     */
    fun connect() {
        if (mediaBrowser != null) return
        mediaBrowser = MediaBrowserCompat(
            context,
            ComponentName(context, serviceClass),
            connectionCallback,
            null
        ).also { it.connect() }
    }

    /**
     * Drops the controller and tells the connection listener, as a lost connection does.
     */
    fun disconnect() {
        val browser = mediaBrowser ?: return
        mediaBrowser = null
        releaseController()
        browser.disconnect()
        connectionListener?.onDisconnected()
    }

    private fun releaseController() {
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = null
    }

    companion object {
        private const val TAG = "MyMediaBrowserConnection"
    }
}
