/*
 * Runs the sync service against the test server and checks what each full sync leaves on both
 * sides. The first test syncs, deletes the local favourites and syncs again, then posts a
 * favourite as another device would and syncs once more. Each step reads its result from the
 * session and from StubServer's record of favourites and received requests. The second test points
 * ApiConfig at a server that answers 500 and then at a closed port, and compares the database with
 * a snapshot taken before the syncs.
 */
package com.garlano.ituner.data

import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.ApiManager
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.stubserver.StubServer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class APISyncServiceTest {

    /** A full sync reads the catalogue, sends favourites both ways and uploads the recorded events. */
    @Test
    fun syncReadsCatalogueSendsFavouritesAndStatistics() {
        // The returned app's session already holds the synced catalogue, so Radio.getTop has a row
        // to pick.
        val app = MainScreenStarter.syncCatalogue()
        val session = app.daoSession
        // Whole seconds, rounded down, as the server timestamp is compared in; for example 1234567
        // ms gives 1234.
        val before = System.currentTimeMillis() / 1000
        // This event must show up in an uploaded statistics body and then leave the event table
        // empty.
        AppUsageEvent.createSessionStartupEvent(session, "test-session", Date())
        val radio = Radio.getTop(session, 1).first()
        UserSelectedEntity.createFavoriteAndSync(app, session, radio)
        // "dev-1" is the device token under which StubServer keeps the favourites read back below.
        val service = APISyncService(app, session, "dev-1", null)

        assertTrue(runBlocking { APISyncService.sync(service, null) })
        assertTrue(DataProviderApi.getServerTimestamp(session) >= before)
        assertTrue(Radio.getAll(session).isNotEmpty())
        assertTrue(StubServer.received(StubServer.KIND_STATISTICS).any { it.body.contains("test-session") })
        // A count of zero shows that uploaded events are deleted locally.
        assertEquals(0L, session.gdaoAppUsageEventDao.count())
        val remote = StubServer.favorites("dev-1")
        assertEquals(1, remote.size())
        assertEquals(radio.objectId, remote[0].asJsonObject["object_id"].asLong)

        // Removed here after the last sync: the server drops it too, and it does not come back.
        session.gdaoUserSelectedEntityDao.deleteAll()
        // After the local delete, the server's list must become empty instead of the favourite
        // being restored locally.
        assertTrue(runBlocking { APISyncService.sync(service, 0L) })
        assertEquals(0, StubServer.favorites("dev-1").size())
        assertEquals(0L, session.gdaoUserSelectedEntityDao.count())

        // Added on another device after the last sync: it comes here.
        val other = JsonObject().apply {
            // Same device token, so the entry lands in the list the next sync reads.
            addProperty("device_token", "dev-1")
            add("favorites", JsonArray().apply { add(JsonObject().apply {
                addProperty("type", 0); addProperty("object_id", radio.objectId)
                // The timestamp is 60 seconds ahead of now, in seconds, so the entry is newer than
                // the previous sync.
                addProperty("timestamp", System.currentTimeMillis() / 1000 + 60); addProperty("order", 1) }) })
        }
        // Sent straight through the API client, not through the sync service, as another device's
        // upload.
        ApiManager.create(DataProviderApi.Service::class.java).sendFavorites(other).execute()
        assertTrue(runBlocking { APISyncService.sync(service, 0L) })
        assertTrue(UserSelectedEntity.isFavorite(session, radio))
        // Stopped here so that later tests do not reuse this server's state.
        StubServer.stop()
    }

    /** An error status or an unreachable server fails the sync and leaves the database as it was. */
    @Test
    fun failingServerFailsSyncAndKeepsDatabase() {
        // Once the start's own sync has ended.
        val app = MainScreenStarter.syncCatalogue()
        // Both failing bases below must leave this session's data unchanged.
        val session = app.daoSession
        // A server that answers every request with an error status, and a port nothing listens on.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            .apply { createContext("/") { it.sendResponseHeaders(500, -1); it.close() }; start() }
        // ServerSocket(0) takes a free port and use closes it again, so connections to that port
        // are refused.
        val closed = ServerSocket(0).use { it.localPort }
        // Set before the event and favourite are added, so any request made while adding them goes
        // to the closed port.
        ApiConfig.configure(app, "http://127.0.0.1:$closed/")
        AppUsageEvent.createSessionStartupEvent(session, "kept", Date())
        UserSelectedEntity.createFavoriteAndSync(app, session, Radio.getTop(session, 1).first())
        // A snapshot of the catalogue ids, the event count, the favourite count and the favourites
        // timestamp, checked after each failed sync.
        val kept = listOf(Radio.getAll(session).map { it.objectId }, session.gdaoAppUsageEventDao.count(),
            session.gdaoUserSelectedEntityDao.count(), PreferencesHelpers.getFavoritesTimestamp(app))
        val service = APISyncService(app, session, "dev-2", null)
        // First an HTTP 500 on every path, then a refused connection.
        for (base in listOf("http://127.0.0.1:${failing.address.port}/", "http://127.0.0.1:$closed/")) {
            ApiConfig.configure(app, base)
            assertFalse(runBlocking { APISyncService.sync(service, null) })
            assertEquals(kept, listOf(Radio.getAll(session).map { it.objectId }, session.gdaoAppUsageEventDao.count(),
                session.gdaoUserSelectedEntityDao.count(), PreferencesHelpers.getFavoritesTimestamp(app)))
        }
        failing.stop(0)
    }
}
