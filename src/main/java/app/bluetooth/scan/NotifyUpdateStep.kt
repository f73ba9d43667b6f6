/*
 * Asks the owner's update notifier to signal a change, then returns.
 */
package app.bluetooth.scan

class NotifyUpdateStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                owner.updateNotifier.notifyChanged()
        }

}
