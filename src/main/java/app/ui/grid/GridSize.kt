package app.ui.grid

import android.content.res.Resources

/**
 * How many grid spans one kind of cell takes, read from integer resources: one value for the list
 * layout and one for the compact grid layout (e.g. R.integer.v_best_span_item_list / _grid).
 */
class GridSize(private val listSpanResId: Int, private val gridSpanResId: Int) {

    fun getSpanCount(resources: Resources, useCompactLayout: Boolean): Int =
        resources.getInteger(if (useCompactLayout) gridSpanResId else listSpanResId)
}
