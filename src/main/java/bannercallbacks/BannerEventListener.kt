package bannercallbacks

import timber.log.Timber

/**
 * Hears the banner placements' load outcome (a loaded unit, or every unit failed). [kind] tells
 * the placements apart in the log.
 */
class BannerEventListener(val kind: Int) {
    fun onBannerLoaded() {
        Timber.d("Banner %d loaded", kind)
    }

    fun onBannerFailed() {
        Timber.d("Banner %d: no unit filled", kind)
    }
}
