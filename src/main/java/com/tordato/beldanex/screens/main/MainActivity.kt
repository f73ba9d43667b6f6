package com.tordato.beldanex.screens.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.main.MainViewModel
import com.tordato.beldanex.screens.preferences.SettingsDialogActivity

/**
 * Main screen: hosts the tabs and receives the deeplink results posted on its view model.
 */
class MainActivity : AppCompatActivity() {

    private val viewModel: MainViewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }

    fun getViewModel(): MainViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted once per new screen, not when the system recreates it.
        if (savedInstanceState == null) launchCount++
    }

    /**
     * Opens the settings screen. The anchor is the header whose settings button was pressed.
     */
    fun openSettings(anchor: View) {
        startActivity(Intent(this, SettingsDialogActivity::class.java))
    }

    fun transitionToSearchScreen() {
        onSearchRequested()
    }

    companion object {
        /**
         * How many times the main screen was opened in this process.
         */
        @JvmField
        var launchCount = 0

        /**
         * Brings the main screen back over the player, closing the player screen above it.
         */
        @JvmStatic
        fun collapsePlayer(activity: MainActivity) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }
}
