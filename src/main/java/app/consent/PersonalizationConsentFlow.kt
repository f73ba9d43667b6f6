/*
 * Runs the personalization consent start-up. It runs StartupTask case 1 and ignores its failures,
 * registers a PopupDismissListener, waits for the consent manager to initialize, then launches
 * ShowAdPrefsAction on GlobalScope.
 */
package app.consent

import android.content.Context
import androidx.preference.PreferenceManager
import app.media.MediaStateMapper
import com.tordato.beldanex.BeldaNexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class PersonalizationConsentFlow(private val application2: BeldaNexApplication) {

    suspend fun run() {
        val application = application2
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        var editor: Boolean
        val key = "pref_other_consent_personalized_ads"
        if (preferences != null) {
            editor = preferences.contains(key)
        } else {
            editor = false
        }
        // runCatching swallows any exception, so the listener is still registered afterwards.
        runCatching { StartupTask(application, 1).invoke() }
        // Starts true only when the personalized-ads key was never stored; a first launch with no
        // key gives true. The same AtomicBoolean is shared with the listener.
        val init = AtomicBoolean(!editor)
        application.consentManager.addListener(PopupDismissListener(0, application, init))
        val consent = application.consentManager
        MediaStateMapper.awaitInitialized(consent)
        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(block = ShowAdPrefsAction(application, application, null) as suspend CoroutineScope.() -> Unit)
    }
}
