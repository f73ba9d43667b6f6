package app.bluetooth.scan

import Ag.y0_2
import kotlinx.coroutines.withContext

class LaunchFilterRunStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                // Suspends until the filter send finishes on context y0_2.c.
                withContext(y0_2.c) { SplitFilterSendStep(owner)(this) }
        }

}
