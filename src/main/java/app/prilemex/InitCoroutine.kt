/*
 * Runs the app's startup consent, privacy and ad-setup jobs and suspends until every one of them
 * has finished. It first reads whether consent is required and the stored TCF consent string. Each
 * job is launched in the caller's scope after being cast into a launchable block by task. Only
 * UserConsentJob receives those two values; the other jobs get only the application. runInit
 * returns only after all ten jobs complete.
 */
package app.prilemex

import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

suspend fun runInit(scope: CoroutineScope, app: RadioApplication) {
    // Read once, before any job starts, so UserConsentJob sees the values as they were at launch
    // time.
    val requiredConsent = app.consentManager.isConsentRequired()
    // IABTCF_TCString is the IAB TCF key in the default preferences; when it is missing, an empty
    // string is passed instead.
    val storedTcString = PreferenceManager.getDefaultSharedPreferences(app.consentManager.application)
        .getString("IABTCF_TCString", null) ?: ""

    // All ten tasks start concurrently in scope. Nothing orders them relative to one another.
    val deferredStep1: Job = scope.launch(block = task(ConsentResetJob(app, null)))
    val deferredStep2: Job = scope.launch(block = task(TcfInitJob(app, null)))
    val deferredStep3: Job = scope.launch(block = task(StringsLoadJob(app, null)))
    val deferredStep4: Job = scope.launch(block = task(MuteVideoJob(app, null)))
    val deferredStep5: Job = scope.launch(block = task(CmpInitJob(app, null)))
    val deferredStep6: Job = scope.launch(block = task(OpenWrapInfoJob(app, null)))
    val deferredStep7: Job = scope.launch(block = task(UserConsentJob(app, requiredConsent, storedTcString, null)))
    val deferredStep8: Job = scope.launch(block = task(PrivacyInitJob(app, null)))
    val deferredStep9: Job = scope.launch(block = task(NotifyCallbackJob(app, null)))
    val deferredStep10: Job = scope.launch(block = task(ReadyNotifier(app, null)))

    val allDeferreds = arrayOf(
        deferredStep1,
        deferredStep2,
        deferredStep3,
        deferredStep4,
        deferredStep5,
        deferredStep6,
        deferredStep7,
        deferredStep8,
        deferredStep9,
        deferredStep10
    )

    // Suspends until every job has completed, whether it finished normally or was cancelled.
    joinAll(*allDeferreds)
}

/** The init jobs are suspend blocks written as SuspendLambda classes; this types one for launch. */
@Suppress("UNCHECKED_CAST")
private fun task(job: Any): suspend CoroutineScope.() -> Unit = job as suspend CoroutineScope.() -> Unit
