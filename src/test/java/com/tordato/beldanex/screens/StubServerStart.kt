package com.tordato.beldanex.screens

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tordato.stubserver.StubServer
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Starts the replacement API server at the address of the app's api_base_url setting (port 8765,
 * StubServer.start()) before Robolectric creates the Application of each test, so that the app's
 * own start reaches it. Each of Robolectric's sandboxes loads its own StubServer, so the server of
 * the previous test is stopped first through the JVM's properties, whichever sandbox started it.
 * The sandbox's LocalBroadcastManager is dropped too: the screens of earlier tests are never
 * stopped, so their receivers would otherwise hear this test's events (favourites synced).
 */
class StubServerStart : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        (System.getProperties()["stubserver.stop"] as Runnable?)?.run()
        StubServer.clearReceived()
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        StubServer.start()
        System.getProperties()["stubserver.stop"] = Runnable { StubServer.stop() }
    }
}
