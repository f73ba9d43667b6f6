/*
 * Calls update with true on an action holder passed in directly.
 */
package app.bluetooth.scan

import actions.ActionHolder

class SetEnabledStep(private val owner: ActionHolder) {

        suspend operator fun invoke() {
                owner.update(true)
        }

}
