package app.splash

import app.database2.DatabaseManager
import app.prilemex.RadioApplication
import com.tordato.beldanex.R
import com.tordato.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FetchApiKeyTest {

    /**
     * The splash's key job stores the key the server hands out; a stored key skips the server, and
     * an unreachable server leaves the key empty so that the next start asks again.
     */
    @Test
    fun splashFetchesAndStoresTheApiKey() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        val host = SplashHost(Any(), app, null)
        // Launched as SplashTimingJob launches it.
        fun fetch() = runBlocking { launch(Dispatchers.IO, block = FetchApiKey(host, null) as suspend CoroutineScope.() -> Unit).join() }
        fun key() = DatabaseManager.getStringPreference(app, R.string.api_key, "")

        fetch()
        val key = key()!!
        assertTrue(key, key.matches(Regex("[0-9a-f]{32}")))

        StubServer.clearReceived()
        fetch()
        assertEquals(key, key())
        assertTrue(StubServer.received(StubServer.KIND_GET).none { it.path == "v1/api-key" })

        DatabaseManager.setStringPreference(app, R.string.api_key, "")
        StubServer.stop()
        fetch()
        assertEquals("", key())
    }
}
