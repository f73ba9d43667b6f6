/*
 * Checks that favourites toggled while a sync is running keep their final state on both sides. A
 * proxy HttpServer sits between the app and StubServer. When the sync's first favourites POST
 * arrives, the proxy makes the user's changes before forwarding it: it hearts two stations, waits
 * until the server holds both, then un-hearts one. A latch holds that un-heart's request until the
 * sync's answer has been written.
 */
package com.garlano.ituner.data

import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.sun.net.httpserver.HttpServer
import com.tordato.stubserver.StubServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FavoritesSyncRaceTest {

    /**
     * Checks up to 200 times with a 50 ms sleep after each miss, about 10 s in all; true at the
     * first check that holds.
     */
    private fun waitFor(done: () -> Boolean) = (0 until 200).any { done() || run { Thread.sleep(50); false } }

    /**
     * The start's sync has read the server's and the local favourites when the user hearts two
     * stations (their syncs reach the server first) and un-hearts one of them again (its sync comes
     * after): the sync's answer brings back neither the removed favourite nor a second row of the
     * other, and the server ends with the one favourite.
     */
    @Test
    fun favouritesToggledDuringTheSyncSurviveIt() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        val session = app.daoSession
        PreferencesHelpers.setDeviceToken(app, "dev-race")
        // The first radio is toggled twice and ends un-hearted; the second is toggled once and
        // stays.
        val (removed, kept) = Radio.getTop(session, 2)
        val favorites = { UserSelectedEntity.getAll(session, UserSelectedEntity.SUBTYPE_FAVORITE, listOf(0, 1)).map { it.objectId } }
        val remote = { StubServer.favorites("dev-race").map { it.asJsonObject["object_id"].asLong } }
        // Both flags are written on the proxy's handler threads; the latch opens once the first
        // favourites exchange has been answered.
        var syncPosted = false
        var hold = false
        val syncAnswered = CountDownLatch(1)
        // Between the app and the stand-in server: the user acts when the sync sends its favourites.
        val proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val threads = Executors.newCachedThreadPool()
        // A cached pool lets one handler block on the latch while other requests are still
        // forwarded.
        proxy.executor = threads
        proxy.createContext("/") { exchange ->
            val first = exchange.requestMethod == "POST" && exchange.requestURI.path.endsWith("favorites") && !syncPosted
            if (first) {
                syncPosted = true
                UserSelectedEntity.toggleAsFavoriteAndSync(app, session, removed)
                UserSelectedEntity.toggleAsFavoriteAndSync(app, session, kept)
                // The two heart syncs must reach the server before the sync's POST is forwarded.
                assertTrue(waitFor { remote().toSet() == setOf(removed.objectId, kept.objectId) })
                // Set before the un-heart, so that request waits on the latch and reaches the
                // server after the sync's answer.
                hold = true
                UserSelectedEntity.toggleAsFavoriteAndSync(app, session, removed)
            } else if (hold) {
                syncAnswered.await()
            }
            // The path without its leading slash is appended to StubServer's base URL; the method,
            // Content-Type and body are copied.
            val upstream = URL("${StubServer.getBaseUrl()}${exchange.requestURI.toString().removePrefix("/")}").openConnection() as HttpURLConnection
            upstream.requestMethod = exchange.requestMethod
            exchange.requestHeaders.getFirst("Content-Type")?.let { upstream.setRequestProperty("Content-Type", it) }
            val body = exchange.requestBody.readBytes()
            if (body.isNotEmpty()) upstream.apply { doOutput = true }.outputStream.use { it.write(body) }
            // HttpURLConnection throws when the input stream is read for statuses of 400 and
            // above, so the error stream is read for those.
            val answer = (if (upstream.responseCode < 400) upstream.inputStream else upstream.errorStream).readBytes()
            exchange.sendResponseHeaders(upstream.responseCode, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
            // Counted down only after the answer is written, which releases any held handler.
            if (first) syncAnswered.countDown()
        }
        proxy.start()
        // Every request the app makes from here on passes through the proxy.
        ApiConfig.configure(app, "http://127.0.0.1:${proxy.address.port}/")

        assertTrue(runBlocking { APISyncService.sync(APISyncService(app, session, "dev-race", null), 0L) })
        // The server side is polled because the held un-heart lands late; the local list is read
        // once, after that.
        assertTrue("${remote()} ${favorites()}", waitFor { remote() == listOf(kept.objectId) } && favorites() == listOf(kept.objectId))
        proxy.stop(0)
        // Shut down after the proxy stops so that no handler thread stays alive.
        threads.shutdown()
        StubServer.stop()
    }
}
