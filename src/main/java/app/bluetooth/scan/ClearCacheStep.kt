/*
 * Suspends while the owner's cache is cleared; it does nothing else.
 */
package app.bluetooth.scan

class ClearCacheStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                owner.cache.clear()
        }

}
