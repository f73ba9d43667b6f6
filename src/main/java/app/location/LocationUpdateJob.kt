/*
 * Collects one location fix, saves it through LocationHelper.saveLocation and sends the update
 * event. If collection fails, it returns without saving or sending. LocationUpdateJob wraps this
 * as a coroutine block.
 */
package app.location

import android.content.Context

import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import app.geo.LocationCollector
import kotlinx.coroutines.CoroutineScope

internal suspend fun locationUpdateJob(context: Context) {
    val fix = LocationCollector(context).collect().getOrNull() ?: return
    LocationHelper.saveLocation(context, fix)
    EventsHelper.sendEvent(context, "com.garlano.mytuner.location.LOCATION_UPDATED")
}

/** The location update as a coroutine block, as NearMeFragment launches it. */
fun LocationUpdateJob(context: Context): suspend CoroutineScope.() -> Unit = { locationUpdateJob(context) }
