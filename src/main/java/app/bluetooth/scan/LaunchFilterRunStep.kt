package app.bluetooth.scan

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class LaunchFilterRunStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                // Suspends until the filter send finishes on context NonCancellable.
                withContext(NonCancellable) { SplitFilterSendStep(owner)(this) }
        }

}
