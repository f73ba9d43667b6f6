package app.player2

import app.prilemex.RadioApplication
import app.setup.RadioUtils
import com.tordato.beldanex.BeldaNexApplication
import kotlinx.coroutines.CoroutineScope

suspend fun BeldaNexApplication.initBeldaNex() {
    RadioUtils.getInstance().load()
}

/**
 * This throws ClassCastException when the running application is not a BeldaNexApplication.
 */
val initBeldaNexTask: suspend CoroutineScope.() -> Unit = {
    (RadioApplication.instance as BeldaNexApplication).initBeldaNex()
}
