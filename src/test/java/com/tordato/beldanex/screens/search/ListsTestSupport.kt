package com.tordato.beldanex.screens.search

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.fragment.NavHostFragment
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.splash.SplashActivity
import com.tordato.radios.nz.R
import com.tordato.stubserver.StubServer
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test support: the app started as AppStartTest starts it, with MediaService2 bound in process. */
object ListsTestSupport {

    lateinit var service: MediaService2

    fun openMainScreen(): MainActivity {
        // Other test runs on this machine may hold the server's port for a while.
        for (attempt in 0 until 600) {
            try {
                StubServer.start()
                break
            } catch (busy: java.net.BindException) {
                Thread.sleep(500)
            }
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        for (step in 0 until 300) {
            idle(100)
            next = shadowOf(splash).nextStartedActivity ?: continue
            break
        }
        // Robolectric binds no service by itself: MediaBrowser connections reach the real service.
        service = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        val main = Robolectric.buildActivity(MainActivity::class.java, next!!).setup().get()
        idle(100)
        return main
    }

    fun idle(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Idles until [done] holds (at most 15 s). */
    fun idleUntil(done: () -> Boolean) {
        for (step in 0 until 150) {
            if (done()) return
            idle(100)
        }
    }

    fun shownFragment(main: MainActivity): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun texts(view: View): List<String> = when {
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
