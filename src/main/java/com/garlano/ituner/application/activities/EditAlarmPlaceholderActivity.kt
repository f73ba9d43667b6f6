package com.garlano.ituner.application.activities

import android.app.Activity
import android.os.Bundle

/**
 * The screen an alarm-clock entry of the user's alarm opens from the system: it brings the app
 * to the front (where the alarm is set in the settings) and closes itself.
 */
class EditAlarmPlaceholderActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
