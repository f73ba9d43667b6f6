package app.bluetooth.scan

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class LaunchPublishRunStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                // Suspends until the publish finishes on context NonCancellable.
                withContext(NonCancellable) { PublishStateStep(owner)(this) }
        }

}
