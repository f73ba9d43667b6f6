/*
 * Turns the owner off by calling setEnabled with false, then returns.
 */
package app.bluetooth.scan

import kotlinx.coroutines.CoroutineScope

class SetDisabledStep(private val owner: ObservableState) {

        suspend operator fun invoke(scope: CoroutineScope) {
                owner.setEnabled(false)
        }

}
