/*
 * Forwards the init-tops-menu flag to the startup helper's SDK state: a null flag dispatches
 * nothing, false dispatches false and true dispatches true.
 */
package app.consent

import app.wrapper.MultiTypeWrapper
import com.tordato.beldanex.BeldaNexApplication

class ConsentSaver(private val application: BeldaNexApplication) {

    fun run() {
        var state: MultiTypeWrapper = application.startupHelper
        var out = MultiTypeWrapper.getInitTopsMenuFlag()
        if (out != null) {
            if (out == false) {
                state.dispatchSdkState(false)
            } else {
                state.dispatchSdkState(true)
            }
        }
    }
}
