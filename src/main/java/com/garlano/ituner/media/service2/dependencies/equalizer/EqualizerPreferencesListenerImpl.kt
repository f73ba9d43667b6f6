package com.garlano.ituner.media.service2.dependencies.equalizer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

/**
 * Hears the settings screen's "equalizer preset changed" event and reads the stored preset
 * (a string, "-1" for off) for the subscriber.
 */
class EqualizerPreferencesListenerImpl(private val context: Context) : EqualizerPreferencesListener {

    private var receiver: BroadcastReceiver? = null

    override fun subscribe(onPresetChanged: (Short) -> Unit) {
        unsubscribe()
        val newReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val stored = PreferencesHelpers.getStringSetting(context, R.string.pref_key_eq, "-1")
                // A value that is no number leaves the equalizer as it is.
                stored?.toShortOrNull()?.let(onPresetChanged)
            }
        }
        receiver = newReceiver
        EventsHelper.registerReceiver(context, newReceiver, ACTION_PRESET_CHANGED)
    }

    override fun unsubscribe() {
        receiver?.let { EventsHelper.unregisterReceiver(context, it) }
        receiver = null
    }

    companion object {
        const val ACTION_PRESET_CHANGED = "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED"
    }
}
