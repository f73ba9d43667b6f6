/*
 * Builds one of two objects when invoked, chosen by the kind code fixed at construction, taking
 * shared dependencies from the holder's lazy fields.
 */
package app.ui2

import ads.AdConstants
import player.items.AnalyticsReporter
import app.player.PlayerController
import app.player.WorkerFactory
import consent.ConsentUi
import playback.PlayableRepository

class PresenterFactoryLambda(private val holder: PresenterHolder, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Kind 0 yields a PlayerController with a fresh ConsentUi; any other kind, such as 1 or 7,
        // yields a PlayableRepository.
        return when (kind) {
            0 -> {
                val consentUi = ConsentUi(AdConstants.DEFAULT, 3)
                PlayerController(consentUi, holder.workerFactory.value as WorkerFactory)
            }
            else -> {
                PlayableRepository(
                    holder.workerFactory.value as WorkerFactory,
                    holder.analyticsReporter.value as AnalyticsReporter
                )
            }
        }
    }
}
