package com.tordato.beldanex.screens

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.splash.SplashActivity
import com.tordato.stubserver.StubServer
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in API server and follows the launcher through the splash to MainActivity. */
object MainScreenStarter {

    fun start(): MainActivity {
        // The app's API address names the server's default port; another run may hold it a while.
        for (attempt in 0 until 120) if (runCatching { StubServer.start() }.isSuccess) break else Thread.sleep(1000)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // Robolectric binds no service by itself: the lists' media browser gets the real service's binder.
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        for (step in 0 until 300) {
            idle(100)
            next = shadowOf(splash).nextStartedActivity ?: continue
            break
        }
        return Robolectric.buildActivity(MainActivity::class.java, next!!).setup().get()
    }

    /** Idles the main looper; the splash's and lists' jobs run on real threads, so real time passes too. */
    fun idle(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Idles the main looper (background work runs on real threads meanwhile) until done holds. */
    fun idleUntil(done: () -> Boolean): Boolean {
        for (step in 0 until 200) {
            idle(50)
            if (done()) return true
        }
        return done()
    }
}

/** The texts of the shown TextViews under view. */
fun shownTexts(view: android.view.View): List<String> = when {
    !view.isShown -> emptyList()
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    view is android.widget.TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}
