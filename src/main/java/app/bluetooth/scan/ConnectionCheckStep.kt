/*
 * Runs the client's check with false, or nothing when no client exists.
 */
package app.bluetooth.scan

class ConnectionCheckStep(private val owner: ObservableState) {

        suspend operator fun invoke() {
                owner.connection.client?.let { (it.check(false)) }
        }

}
