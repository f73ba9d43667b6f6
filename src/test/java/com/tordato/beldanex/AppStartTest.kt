package com.tordato.beldanex

import android.graphics.Bitmap
import android.graphics.Canvas
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.shownTexts
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /** The launcher opens the splash, which opens the main screen with its home tabs; a screenshot goes to target/. */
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
    }

    /** With no answer from the radio API the splash still opens the main screen once its time is up. */
    @Test
    fun splashOpensMainScreenWithoutTheApi() {
        MainScreenStarter.start(api = false)
    }
}
