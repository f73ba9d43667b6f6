/*
 * Plays a bundled warning sound once through a single MediaPlayer, with every method serialized on
 * stateLock. playWarning releases any earlier player and builds a new one, while stopWarning halts
 * playback but keeps the player, so release is still needed to free it.
 */
package com.garlano.ituner.media.service2.dependencies.unavailable

import android.content.Context
import android.media.MediaPlayer
import android.util.Log

import java.io.IOException

internal class UnavailableSoundImpl(
    private val context: Context,
) : UnavailableSound {
    private val stateLock = Any()
    private var mediaPlayer: MediaPlayer? = null

    override fun playWarning(onCompletion: () -> Unit) {
        synchronized (stateLock) {
            mediaPlayer?.release()

            val assetFileDescriptor = context.assets.openFd("station_not_available.mp3")
            try {
                mediaPlayer = MediaPlayer().apply {
                    // The descriptor's offset and length select the asset's bytes within the file
                    // it points into.
                    setDataSource(
                        assetFileDescriptor.fileDescriptor,
                        assetFileDescriptor.startOffset,
                        assetFileDescriptor.length
                    )
                    isLooping = false
                    setOnCompletionListener { onCompletion() }
                    // prepare is synchronous, so start can follow directly; onCompletion runs only
                    // if playback starts and finishes.
                    prepare()
                    start()
                }
            } catch (e: IOException) {
                Log.d(TAG, "Error playing the unavailable sound")
            } finally {
                assetFileDescriptor.close()
            }
        }
    }

    override fun release() {
        synchronized (stateLock) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun stopWarning() {
        synchronized (stateLock) {
            try {
                // stop throws IllegalStateException when the player is in a state that cannot be
                // stopped, and it is caught so the caller continues.
                mediaPlayer?.stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
