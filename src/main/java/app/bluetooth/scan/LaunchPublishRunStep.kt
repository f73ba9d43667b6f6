package app.bluetooth.scan

import Ag.y0_2
import kotlinx.coroutines.withContext

class LaunchPublishRunStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                // Suspends until the publish finishes on context y0_2.c.
                withContext(y0_2.c) { PublishStateStep(owner)(this) }
        }

}
