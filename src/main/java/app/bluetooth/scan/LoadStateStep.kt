/*
 * Suspends on the owner's loadState and hands back its result unchanged.
 */
package app.bluetooth.scan

import kotlinx.coroutines.CoroutineScope

class LoadStateStep(private val owner: ObservableState) {

        suspend operator fun invoke(scope: CoroutineScope): Any? {
                return owner.loadState()
        }

}
