package eventfactories

import adevents.AdEventFactory
import timber.log.Timber

/**
 * The AdEventFactory AdManager uses unless one is set: it only logs the skipped show. [kind] is the
 * caller's tag.
 */
class DefaultAdEventFactory(val kind: Int) : AdEventFactory {
    override fun stop() {
        Timber.d("Interstitial show skipped: manager stopped (%d)", kind)
    }
}
