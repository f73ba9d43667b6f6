/*
 * Wraps the platform Equalizer for one audio session and applies the preset saved in preferences.
 * init must run before presets have any effect. A preset of -1 turns the effect off.
 */
package com.garlano.ituner.media.player.equalizer

import android.media.audiofx.Equalizer
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AndroidEqualizer : BaseEqualizer {
    private var equalizer: Equalizer? = null

    /**
     * Parsed from the stored string on every read; a non-numeric value throws, which init catches
     * and records.
     */
    private val equalizerPreset: Short
        get() = Preferences.getStringSetting(R.string.pref_key_eq, "-1")!!.toShort()

    /**
     * Does nothing before init or after release, because equalizer is null then.
     */
    override fun changePreset(preset: Short) {
        equalizer?.let {
            if (preset == (-1).toShort()) {
                it.enabled = false
            } else {
                it.usePreset(preset)
                it.enabled = true
            }
        }
    }

    override fun init(audioSessionId: Int) {
        try {
            if (equalizer != null) {
                equalizer?.release()
            }
            // Priority 0 is used. The previous instance is released first so re-initialising for a
            // new session does not keep two effects.
            equalizer = Equalizer(0, audioSessionId)
            changePreset(equalizerPreset)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun release() {
        if (equalizer != null) {
            equalizer?.enabled = false
            equalizer?.release()
        }
        // Cleared so that later changePreset calls become no-ops.
        equalizer = null
    }
}
