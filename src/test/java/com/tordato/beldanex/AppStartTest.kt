package com.tordato.beldanex

import android.graphics.Bitmap
import android.graphics.Canvas
import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.shownTexts
import java.io.File
import com.tordato.stubserver.StubServer
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * The launcher opens the splash, which opens the main screen with its home tabs; a screenshot
     * goes to target/. The start syncs with the radio API, and favourites reach it with the device token.
     */
    @Test
    fun launcherOpensSplashThenMainScreen() {
        val main = MainScreenStarter.start()
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        FileOutputStream("target/screenshots/main.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = shownTexts(root)
        println("Texts on the main screen: $texts")
        assertTrue(texts.containsAll(listOf("Recents", "Favorites", "Home")))

        // The start's own sync read the catalogue from the stand-in server at the api_base_url address.
        val app = main.application as RadioApplication
        assertTrue(MainScreenStarter.idleUntil { MainScreenStarter.catalogueSynced(app) })
        assertTrue(StubServer.received(StubServer.KIND_GET).any { it.path == "v1/radios" })
        // Two favourites hearted in the app reach the server under the device token the splash made.
        val token = PreferencesHelpers.getDeviceToken(app)
        assertTrue(token.isNotEmpty())
        val radios = Radio.getTop(app.daoSession, 2)
        radios.forEach { UserSelectedEntity.toggleAsFavoriteAndSync(app, app.daoSession, it) }
        val remote = { StubServer.favorites(token).map { it.asJsonObject["object_id"].asLong }.toSet() }
        assertTrue(MainScreenStarter.idleUntil { remote() == radios.map { it.objectId }.toSet() })
        // A second start keeps the token.
        MainScreenStarter.start()
        assertEquals(token, PreferencesHelpers.getDeviceToken(app))
    }

    /** With no answer from the radio API the splash still opens the main screen once its time is up. */
    @Test
    fun splashOpensMainScreenWithoutTheApi() {
        MainScreenStarter.start(api = false)
    }
}
