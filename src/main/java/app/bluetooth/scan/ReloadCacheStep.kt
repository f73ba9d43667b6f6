/*
 * Has the owner's cache reload itself; the reload call suspends.
 */
package app.bluetooth.scan

class ReloadCacheStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                owner.cache.reload()
        }

}
