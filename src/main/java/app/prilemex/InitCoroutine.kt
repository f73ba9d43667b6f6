package app.prilemex

import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

suspend fun runInit(scope: CoroutineScope, app: RadioApplication) {
    // The consent state and TC string are captured before launching, and a missing string becomes
    // "". Step 7 uses these captured values.
    val requiredConsent = app.consentManager.isConsentRequired()
    val storedTcString = PreferenceManager.getDefaultSharedPreferences(app.consentManager.application)
        .getString("IABTCF_TCString", null) ?: ""

    // All eleven tasks start concurrently in scope. Nothing orders them relative to one another.
    val deferredStep1: Job = scope.launch(block = FirstInitTask(app))
    val deferredStep2: Job = scope.launch(block = SecondInitTask(app))
    val deferredStep3: Job = scope.launch(block = ThirdInitTask(app))
    val deferredStep4: Job = scope.launch(block = FourthInitTask(app))
    val deferredStep5: Job = scope.launch(block = FifthInitTask(app))
    val deferredStep6: Job = scope.launch(block = SixthInitTask(app))
    val deferredStep7: Job = scope.launch(block = ConsentInitTask(app, requiredConsent, storedTcString))
    val deferredStep8: Job = scope.launch(block = EighthInitTask(app))
    val deferredStep9: Job = scope.launch(block = NinthInitTask(app))
    val deferredStep10: Job = scope.launch(block = TenthInitTask(app))
    val deferredStep11: Job = scope.launch(block = EleventhInitTask(app))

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
        deferredStep10,
        deferredStep11
    )

    // Suspends until every launched task has completed.
    joinAll(*allDeferreds)
}
