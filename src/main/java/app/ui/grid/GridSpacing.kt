package app.ui.grid

import android.content.res.Resources

/**
 * How many content cells lie between two ad slots of a station grid, read from an integer
 * resource (e.g. R.integer.v_best_span_ad_interval).
 */
class GridSpacing(private val intervalResId: Int) {

    fun getSpacing(resources: Resources): Int = resources.getInteger(intervalResId)
}
