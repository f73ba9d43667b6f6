package app.ui.grid

import android.content.res.Resources
import com.tordato.radios.nz.R

/**
 * The layout of the app's station grids (StationListAdapter and its WrapContentGridLayoutManager):
 * the column count, the spans of an ad slot (adSizeSmall) and of a station cell (adSizeLarge), and
 * how many cells lie between two ads (adSize).
 */
class GridConfig(resources: Resources) {
    val gridColumns: Int = resources.getInteger(R.integer.v_best_span_total)
    val adSizeSmall = GridSize(R.integer.v_best_span_ad_list, R.integer.v_best_span_ad_grid)
    val adSizeLarge = GridSize(R.integer.v_best_span_item_list, R.integer.v_best_span_item_grid)
    val adSize = GridSpacing(R.integer.v_best_span_ad_interval)
}
