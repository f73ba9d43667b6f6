/*
 * Asks for notification permission at most once per recorded preference. An IO-dispatched check of
 * the preferences decides whether the request was already handled. If not, the job requests
 * POST_NOTIFICATIONS and then records on IO that it asked.
 */
package app.splash

import android.Manifest
import android.content.SharedPreferences
import com.tordato.beldanex.screens.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashPermissionJob(
    private val activity: SplashActivity,
    private val preferences: SharedPreferences,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val alreadyHandled = withContext(Dispatchers.IO, NotificationsAskedCheck(preferences, null) as suspend CoroutineScope.() -> Any?) as Boolean

        if (alreadyHandled) return

        val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

        // This call returns at once; the answer reaches the activity with request code 1365, and
        // the mark below does not wait for it.
        activity.requestPermissions(permissions, 1365)

        scope.launch(Dispatchers.IO, block = MarkNotificationsAsked(preferences, null) as suspend CoroutineScope.() -> Unit)
    }
}
