package app.prilemex

import kotlinx.coroutines.CoroutineScope

/**
 * The first start-up job, run off the main thread: opens the station database (on the first run
 * DatabaseManager copies the bundled one) so that the first screens find it ready.
 */
fun StartupTask(app: RadioApplication): suspend CoroutineScope.() -> Unit = {
    app.getDatabaseHelper()
}
