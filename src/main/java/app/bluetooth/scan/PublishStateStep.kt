/*
 * Publishes state by calling update with false on the owner's actions.
 */
package app.bluetooth.scan

import kotlinx.coroutines.CoroutineScope

class PublishStateStep(private val owner: ObservableState) {

        suspend operator fun invoke(scope: CoroutineScope) {
                owner.actions.update(false)
        }

}
