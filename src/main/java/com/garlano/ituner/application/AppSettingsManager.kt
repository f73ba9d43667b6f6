package com.garlano.ituner.application

import app.prilemex.RadioApplication
import com.garlano.ituner.appunlock.AppUnlockRepositoryImpl

/**
 * App-wide settings that the screens, the player and the ads read: the name the radio API knows
 * the app by and whether the app is still the free version.
 */
class AppSettingsManager private constructor() {

    private val context
        get() = RadioApplication.getInstance()

    /**
     * The app's name for the radio API: its package name.
     */
    val appCodename: String
        get() = context.packageName

    /**
     * True until the in-app unlock has been bought.
     */
    val isFree: Boolean
        get() = !AppUnlockRepositoryImpl(context).isAppPurchased()

    companion object {
        private val sharedInstance by lazy { AppSettingsManager() }

        @JvmStatic
        fun getInstance(): AppSettingsManager = sharedInstance
    }
}
