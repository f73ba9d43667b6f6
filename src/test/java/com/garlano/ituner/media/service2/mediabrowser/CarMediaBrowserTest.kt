package com.garlano.ituner.media.service2.mediabrowser

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CarMediaBrowserTest {

    /** The car's browse tree of the media service: the root rows, the top stations and a voice search. */
    @Test
    fun browseTreeListsTopStationsAndVoiceSearchFindsAStation() {
        // The API address setting points at the stand-in server on a free port of this machine.
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_country, "NZ")
        val browser = Robolectric.buildService(MediaService2::class.java).create().get().presenter!!
        fun load(node: String): List<MediaBrowserCompat.MediaItem> {
            var items: List<MediaBrowserCompat.MediaItem>? = null
            browser.loadNode(node) { items = it }
            return items!!
        }

        val root = load(CarMediaBrowser.BROWSABLE_ROOT)
        assertEquals(CarMediaBrowser.BROWSABLE_TOP_STATIONS, root[0].mediaId)
        assertTrue(root.all { it.isBrowsable })
        val top = load(CarMediaBrowser.BROWSABLE_TOP_STATIONS)
        assertEquals(listOf("Radio:1001", "Radio:1002", "Radio:1003"), top.take(3).map { it.mediaId })
        assertEquals("Capital Jazz", top[2].description.title.toString())
        assertTrue(top.all { it.isPlayable })

        var found: List<MediaBrowserCompat.MediaItem>? = null
        browser.search("Capital Jazz") { found = it }
        assertEquals("Radio:1003", found!!.first().mediaId)
    }
}
