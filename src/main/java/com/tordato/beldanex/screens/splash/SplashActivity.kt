package com.tordato.beldanex.screens.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.prilemex.RadioApplication
import app.splash.ActivityLifecycleObserver
import app.splash.SplashHost
import app.splash.SplashPermissionJob
import app.splash.SplashTimingJob
import com.tordato.beldanex.screens.main.MainActivity
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * First screen of the app. It waits for the startup work (remote config, consent, preload) and
 * then opens the main screen once.
 */
class SplashActivity : AppCompatActivity(), SplashPresenter.SplashView {

    /**
     * Set once the main screen has been opened; no app-open ad load is requested after that.
     */
    @JvmField
    var startupHandled = false

    /**
     * Set by the startup jobs when their work is done, just before onInitDone.
     */
    @JvmField
    var initDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(ActivityLifecycleObserver(this, 0))
        val app = application as RadioApplication
        // Remote config, the country and the API key load side by side; the timing job then waits
        // out the rest of the splash time and calls onInitDone.
        lifecycleScope.launch(block = SplashTimingJob(SplashHost(this, app, app.config)))
        // Asks once for the notification permission (request code 1365).
        lifecycleScope.launch(block = SplashPermissionJob(this, PreferenceManager.getDefaultSharedPreferences(this)))
    }

    /**
     * Opens the main screen and closes the splash. A second call does nothing.
     */
    fun onInitDone() {
        if (startupHandled || isFinishing) return
        startupHandled = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun startFinished() {
        initDone = true
        onInitDone()
    }

    override fun startError(throwable: Throwable) {
        Timber.e(throwable, "App start failed")
        finish()
    }
}
