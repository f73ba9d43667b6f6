package com.garlano.mytuner.dataprovider.api

import com.tordato.stubserver.StubServer
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetadataAPITest {

    /**
     * A request is signed with the key over codename, device token and path with its query; the
     * token travels only in that header. A station the server has no entry for gives no metadata.
     */
    @Test
    fun requestIsSignedAndAnUnknownStationGivesNothing() {
        val app = RuntimeEnvironment.getApplication()
        MetadataAPI.init(app, "key-1")
        val song = MetadataAPI.getMetadataForRadio("app", 1001, 1_000_000L, "device-1")!!
        assertTrue(song.metadata, song.radioId == 1001L && song.metadata == "${song.artistName} - ${song.trackName}")

        val sent = StubServer.received(StubServer.KIND_GET).last { it.path == "v1/metadata-api/apps/metadata" }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("key-1".toByteArray(), "HmacSHA256")) }
        val signature = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(mac.doFinal("app:device-1:/${sent.path}?${sent.query}".toByteArray()))
        assertEquals("HMAC app:device-1:$signature", sent.headers["authorization"])
        assertNull(sent.headers["x-devicetoken"])

        assertNull(MetadataAPI.getMetadataForRadio("app", 999_999, 1_000_000L, "device-1"))
        StubServer.stop()
    }
}
