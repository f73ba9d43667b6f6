/*
 * Shows the player screen as its own activity and closes it when the sliding panel asks to close.
 * Tablets and Android TV can rotate freely, while other devices are held in portrait. Custom
 * animations are played when the screen opens and closes. A lifecycle observer forwards create,
 * start, stop and destroy to AdManager, so ads follow the screen's state. Volume keys are first
 * offered to the cast volume helper, and only keys it does not use go on to normal handling.
 */
package com.tordato.beldanex.screens.player

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garlano.coreprovider.cast.GoogleCastVolumeHelper
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.ad.AdManager
import com.tordato.radios.nz.R

class PlayerActivity : AppCompatActivity(), SlidingPlayerFragment.SlidingPanelActionListener {

    /**
     * SlidingPlayerFragment.SlidingPanelActionListener
     */

    override fun closePanel() {
        // Goes through the overridden finish below, so the closing animation also runs here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v_best_activity_player)

        requestedOrientation = if (MyApplication.getInstance().isTablet || MyApplication.getInstance().isAndroidTV) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Zero means no exit animation is given for the screen being left.
        overridePendingTransition(R.anim.activity_in, 0)

        // Update ads on lifecycle state
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                AdManager.onCreate(this@PlayerActivity)
            }

            override fun onStart(owner: LifecycleOwner) {
                AdManager.onStart(this@PlayerActivity, null)
            }

            override fun onResume(owner: LifecycleOwner) {

            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
                AdManager.onStop()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                AdManager.onDestroy()
            }
        })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val volumeConsumed = GoogleCastVolumeHelper.processVolumeEvents(event)
        // If the cast helper used the key, it stops here and the local volume is not changed as
        // well.
        return volumeConsumed || super.dispatchKeyEvent(event)
    }

    override fun finish() {
        super.finish()
        // Must come after super.finish to replace the default closing animation with activity_out.
        overridePendingTransition(0, R.anim.activity_out)
    }

}
