package app.ads

import aderrors.CommandError
import aderrors.ResizeError

/**
 * Utility class to notify ad errors.
 * This class is responsible for notifying when an interstitial ad cannot be expanded or resized.
 */
class AdErrorNotifier(val callback: (Any) -> Unit, val kind: Int) : Runnable {
    /**
     * Kind 0 reports a failed expand command; any other kind reports a resize failure. Each run
     * invokes the callback once.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val error = CommandError(
                    "Interstitial ad can't be expanded",
                    "expand"
                )
                callback.invoke(error)
            }

            else -> {
                val error = ResizeError("Interstitial ad can't be resized")
                callback.invoke(error)
            }
        }
    }
}
