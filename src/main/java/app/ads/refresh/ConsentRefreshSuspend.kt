/*
 * Starts the privacy manager's initialisation task inside a supervisor scope. The atomic getAndSet
 * on the shared initStarted flag lets only the first caller through, even when callers run
 * concurrently.
 */
package app.ads.refresh

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import consent.ConsentController
import privacy.PrivacyInitTask
import privacy.PrivacyManager

class ConsentRefreshSuspend(val consentController: ConsentController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = consentController.manager as PrivacyManager
        // The privacy initialisation is started at most once per manager.
        if (true && !manager.initStarted.getAndSet(true)) {
            supervisorScope(PrivacyInitTask(manager))
        }
    }
}
