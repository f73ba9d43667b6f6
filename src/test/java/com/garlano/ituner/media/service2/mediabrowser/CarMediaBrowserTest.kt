/*
 * Checks the car browse tree of MediaService2 in two ways: directly through the bound service's
 * presenter, whose loadNode hands items to a callback, and through a MediaBrowserCompat connection
 * for search. The catalogue is synced before any node is loaded, and the top list's ids and titles
 * come from it.
 */
package com.garlano.ituner.media.service2.mediabrowser

import android.content.ComponentName
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CarMediaBrowserTest {

    /** The car's browse tree of the media service: the root rows, the top stations, and a search from the car. */
    @Test
    fun browseTreeListsTopStationsAndCarSearchFindsAStation() {
        val browser = MainScreenStarter.bindService().presenter!!
        MainScreenStarter.syncCatalogue()
        // load reads items right after loadNode returns, so it relies on the callback running
        // synchronously; if it has not, the !! throws.
        fun load(node: String): List<MediaBrowserCompat.MediaItem> {
            var items: List<MediaBrowserCompat.MediaItem>? = null
            browser.loadNode(node) { items = it }
            return items!!
        }

        val root = load(CarMediaBrowser.BROWSABLE_ROOT)
        assertEquals(CarMediaBrowser.BROWSABLE_TOP_STATIONS, root[0].mediaId)
        // Every row under the root must be browsable, and the top-stations row must come first.
        assertTrue(root.all { it.isBrowsable })
        val top = load(CarMediaBrowser.BROWSABLE_TOP_STATIONS)
        // Only the first three entries are checked, in the order 1001, 1002, 1005; the list may
        // hold more.
        assertEquals(listOf("Radio:1001", "Radio:1002", "Radio:1005"), top.take(3).map { it.mediaId })
        assertEquals("Radio Classica Aotearoa", top[2].description.title.toString())
        assertTrue(top.all { it.isPlayable })

        // The car searches through its connection to the service.
        val app = RuntimeEnvironment.getApplication()
        // This is a separate client connecting to the service component as a car would; the empty
        // ConnectionCallback is enough because the connection is polled with isConnected.
        val car = MediaBrowserCompat(app, ComponentName(app, MediaService2::class.java), MediaBrowserCompat.ConnectionCallback(), null)
        car.connect()
        assertTrue(idleUntil { car.isConnected })
        var found: List<MediaBrowserCompat.MediaItem>? = null
        // The result arrives later on the callback, so found stays null until idleUntil lets it
        // run.
        car.search("Capital Jazz", null, object : MediaBrowserCompat.SearchCallback() {
            override fun onSearchResult(query: String, extras: Bundle?, items: List<MediaBrowserCompat.MediaItem>) { found = items }
        })
        assertTrue(idleUntil { found != null })
        // Only the first result must be Radio:1003, and further matches may follow it.
        assertEquals("Radio:1003", found!!.first().mediaId)
    }
}
