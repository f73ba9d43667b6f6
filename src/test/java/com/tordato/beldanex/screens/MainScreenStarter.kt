package com.tordato.beldanex.screens

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.fragment.NavHostFragment
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.tordato.beldanex.screens.preferences.SettingsDialogActivity
import com.tordato.beldanex.screens.splash.SplashActivity
import com.tordato.radios.nz.R
import java.lang.management.ManagementFactory
import java.time.Duration
import mediacore.MediaSessionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in API server and follows the launcher through the splash to MainActivity. */
object MainScreenStarter {

    /** The media service that the screens' media browsers are bound to. */
    lateinit var service: MediaService2

    /** The service bound by this test, if it bound one. */
    fun boundService(): MediaService2? =
        if (::service.isInitialized && service.application === RuntimeEnvironment.getApplication()) service else null

    /**
     * Binds the media service for the app's media browsers, as Robolectric does not (with api false,
     * the API address first points at a port where nothing answers; the app's start had the stand-in
     * server that StubServerStart started). With TransportControlsShadow (SessionServiceShadows.kt)
     * the controllers' commands reach it.
     */
    fun bindService(api: Boolean = true): MediaService2 {
        val app = RuntimeEnvironment.getApplication()
        if (!api) ApiConfig.configure(app, "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/")
        // Robolectric runs no content provider of the manifest; this one starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        service = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        return service
    }

    /**
     * Waits for the app's start to have read the catalogue (APISyncService) and looked up the user's
     * location (in Auckland, the stand-in's first city), then picks New Zealand as the country in
     * the settings; with known false, the location is forgotten (stations of every region may play).
     */
    fun syncCatalogue(known: Boolean = true): RadioApplication {
        val app = RadioApplication.getInstance()
        val location = { PreferencesHelpers.getStringSetting(app, R.string.pref_key_location_values, null) }
        assertTrue(idleUntil { catalogueSynced(app) && location() != null })
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_country, "NZ")
        if (!known) PreferenceManager.getDefaultSharedPreferences(app).edit().remove(app.getString(R.string.pref_key_location_values)).commit()
        return app
    }

    /** Whether the app's start has read the catalogue in this run (the bundled database holds an older timestamp). */
    fun catalogueSynced(app: RadioApplication): Boolean =
        DataProviderApi.getServerTimestamp(app.daoSession) >= ManagementFactory.getRuntimeMXBean().startTime / 1000

    /**
     * Plays the station in the bound service as a controller would. Robolectric's session passes no
     * controller's command on, so the service's session callback takes it; it is returned for the next commands.
     */
    fun play(radioId: Long): MediaSessionCallback =
        MediaSessionCallback(service).also { it.onPlayFromMediaId(MediaServiceMediaId.RadioId(radioId).toMediaSessionId(), null) }

    /** The bound service's playback state as its session's controllers see it. */
    fun playbackState(): PlaybackStateCompat? = service.mediaSession.controller.playbackState

    /**
     * Whether the bound service plays: its player plays and the session's position moves (the
     * session says playing from the tap on, before the stream is prepared).
     */
    fun playing(): Boolean = playbackState()?.let { it.state == PlaybackStateCompat.STATE_PLAYING && it.position > 0 } == true &&
        service.mediaCore.nativePlayer.isPlaying()

    /** The media id of what the bound service's session shows. */
    fun shownMediaId(): String? = service.metadataBuilder.build().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

    /** Opens the settings as the app does (binding the media service first unless this test bound it). */
    fun openSettings(): PreferencesFragment {
        if (boundService() == null) bindService()
        val activity = Robolectric.buildActivity(SettingsDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.main) as PreferencesFragment
    }

    fun start(api: Boolean = true): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        bindService(api)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        for (step in 0 until 300) {
            idle(100)
            // The splash's notification permission request goes to Robolectric's permission controller.
            next = generateSequence { shadowOf(splash).nextStartedActivity }.firstOrNull { it.component != null } ?: continue
            break
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle(100)
        return main
    }

    /** Idles the main looper; the splash's and lists' jobs run on real threads, so real time passes too. */
    fun idle(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Idles the main looper (background work runs on real threads meanwhile) until done holds (at most 15 s). */
    fun idleUntil(done: () -> Boolean): Boolean {
        for (step in 0 until 300) {
            if (done()) return true
            idle(50)
        }
        return done()
    }

    /** The fragment that the main screen's navigation shows. */
    fun shownFragment(main: MainActivity): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
}

/** The texts of the shown TextViews under view. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}

/** The texts of all TextViews under view, shown or not. */
fun texts(view: View): List<String> = when {
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}
