/*
 * Loads remote-config defaults from an XML resource, starts a fetch-and-activate, and suspends
 * until the fetch's success callback signals back. A pull parser reads the XML into a string map.
 * That map goes to setDefaultsAsync even when parsing stopped part-way. A performance trace
 * brackets the fetch; the callback stops it and also receives the channel this job waits on.
 */
package app.splash

import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

class RemoteConfigJob(
    private val host: SplashHost,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        val fetchDone = Channel<Unit>(Channel.RENDEZVOUS)

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Values younger than 3600 seconds are served from cache instead of being refetched, and a
        // single fetch request gives up after 5 seconds.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .setFetchTimeoutInSeconds(5L)
            .build()

        remoteConfig.setConfigSettingsAsync(settings)

        val context = FirebaseApp.getInstance().applicationContext

        val pairs = HashMap<String, Any>()

        try {
            val resources = context.resources

            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                val xm = resources.getXml(2132213769)

                // currentTag tracks the element whose text comes next, so TEXT events can tell a
                // key from a value. For example, <entry><key>a</key><value>1</value></entry> sets
                // currentKey to "a", then currentValue to "1", and </entry> stores a→1.
                var currentTag: String? = null
                var currentKey: String? = null
                var currentValue: String? = null

                // Consume the XML.
                var event = xm.eventType

                while (event != XmlPullParser.END_DOCUMENT) {
                    when (event) {
                        XmlPullParser.START_TAG ->
                            currentTag = xm.name

                        XmlPullParser.END_TAG -> {
                            if (xm.name == "entry") {
                                if (currentKey != null && currentValue != null) {
                                    // A later entry with the same key overwrites an earlier one.
                                    pairs[currentKey] = currentValue
                                } else {
                                    Log.w(
                                        "FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag."
                                    )
                                }

                                // Reset so the next entry cannot reuse this entry's key or value.
                                currentKey = null
                                currentValue = null
                            }

                            // Cleared on every end tag, so text between elements falls into the
                            // null-tag case and is ignored.
                            currentTag = null
                        }

                        XmlPullParser.TEXT ->
                            if (currentTag == null) {
                            } else if ("key" == currentTag) {
                                currentKey = xm.text
                            } else if ("value" == currentTag) {
                                currentValue = xm.text
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML."
                                )
                            }
                    }

                    event = xm.next()
                }
            }
        } catch (e: XmlPullParserException) {
            // Entries collected before the error stay in pairs and are still applied as defaults.
            Log.e(
                "FirebaseRemoteConfig",
                "Encountered an error while parsing the defaults XML file.",
                e
            )
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        remoteConfig.setDefaultsAsync(pairs)

        val trace = FirebasePerformance.getInstance().newTrace("REMOTE_CONFIG_FETCH")

        trace.start()

        val callback = SplashCallbackLambda(trace, scope, host, fetchDone, 0)

        // The callback runs only on success and receives the activated flag. It stops the trace
        // and, while scope is still active, launches the signal that carries fetchDone.
        remoteConfig.fetchAndActivate().addOnSuccessListener { callback(it) }

        // This rendezvous receive suspends until a value is sent on fetchDone. Only the success
        // callback is given the channel, so after a failed fetch this wait ends only through
        // cancellation, such as the timeout in RemoteConfigTimeoutJob.
        fetchDone.receive()
    }
}
