package com.tordato.beldanex

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.splash.SplashActivity
import com.tordato.stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /** The launcher opens the splash, which opens the main screen with its home tabs; a screenshot goes to target/. */
    @Test
    fun launcherOpensSplashThenMainScreen() {
        // The app's API address names the server's default port; another run may hold it a while.
        for (attempt in 0 until 120) if (runCatching { StubServer.start() }.isSuccess) break else Thread.sleep(1000)
        val main = openMainScreenFromLauncher()
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        FileOutputStream("target/screenshots/main.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = shownTexts(root)
        println("Texts on the main screen: $texts")
        assertTrue(texts.containsAll(listOf("Recents", "Favorites", "Home")))
    }

    /** With no answer from the radio API the splash still opens the main screen once its time is up. */
    @Test
    fun splashOpensMainScreenWithoutTheApi() {
        StubServer.stop()
        openMainScreenFromLauncher()
    }

    private fun openMainScreenFromLauncher(): MainActivity {
        // Robolectric runs no content provider of the manifest; this one starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RuntimeEnvironment.getApplication()
        // Screens connect to the media service through a MediaBrowser; Robolectric hands its bind
        // request the service's own binder.
        val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(ComponentName(app, MediaService2::class.java))
        val service = Robolectric.buildService(MediaService2::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        for (step in 0 until 300) {
            // The splash's jobs run on real threads: give them real time too.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(splash).nextStartedActivity ?: continue
            break
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
