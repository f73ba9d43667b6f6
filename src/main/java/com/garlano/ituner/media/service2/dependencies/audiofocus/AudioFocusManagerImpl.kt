/*
 * Requests and gives up audio focus for music playback through the androidx compat classes, and
 * passes focus changes on to a caller's listener. Each requestFocus call builds a new request and
 * stores it in focusRequest. abandonFocus later hands that same request back to the system, and
 * does nothing if no request was ever made. Focus callbacks arrive on the main looper.
 */
package com.garlano.ituner.media.service2.dependencies.audiofocus

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class AudioFocusManagerImpl(context: Context) : AudioFocusManager {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    private var focusRequest: AudioFocusRequestCompat? = null

    /**
     * Every loss kind, including transient and duckable, reaches the listener as onFocusLost.
     * Codes other than these three and AUDIOFOCUS_GAIN are ignored.
     */
    private fun buildListener(listener: AudioFocusManager.OnFocusListener) = AudioManager.OnAudioFocusChangeListener { focus ->
        when (focus) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                FirebaseCrashlytics.getInstance().log("Audio focus lost => $focus")
                Timber.d("on focus lost => $focus")
                listener.onFocusLost()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                Timber.d("on focus gained => $focus")
                FirebaseCrashlytics.getInstance().log("Audio focus gained")
                listener.onFocusGained()
            }
        }
    }

    override fun abandonFocus() {
        Timber.d("abandoned focus")
        focusRequest?.let {
            // requireNotNull throws IllegalArgumentException if the audio system service was
            // unavailable.
            AudioManagerCompat.abandonAudioFocusRequest(requireNotNull(audioManager) { "AudioManager must not be null" }, it)
        }
    }

    override fun requestFocus(listener: AudioFocusManager.OnFocusListener): Boolean {
        Timber.d("requested focus")

        val focusAttributes = AudioAttributesCompat.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()

        // Overwrites any earlier request, so abandonFocus can only release the latest one.
        focusRequest = AudioFocusRequestCompat
                .Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(buildListener(listener), Handler(Looper.getMainLooper()))
                .setAudioAttributes(focusAttributes)
                .build()

        // Only AUDIOFOCUS_REQUEST_GRANTED gives true. A failed or delayed result gives false.
        return AudioManagerCompat.requestAudioFocus(requireNotNull(audioManager) { "AudioManager must not be null" }, focusRequest!!) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

}
