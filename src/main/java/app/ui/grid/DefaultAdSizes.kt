package app.ui.grid

import com.tordato.radios.nz.R

/**
 * The station grid's cell spans and ad interval (as in GridConfig), and their four-column
 * variants that AppConfig gives on wide screens when remote config USE_GRID_FOUR is on.
 */
object DefaultAdSizes {
    @JvmField val REGULAR = GridSpacing(R.integer.v_best_span_ad_interval)
    @JvmField val SMALL = GridSize(R.integer.v_best_span_ad_list, R.integer.v_best_span_ad_grid)
    @JvmField val LARGE = GridSize(R.integer.v_best_span_item_list, R.integer.v_best_span_item_grid)

    @JvmField val WIDE = GridSpacing(R.integer.grid_four_span_ad_interval)
    @JvmField val WIDE_SMALL = GridSize(R.integer.grid_four_span_ad_list, R.integer.grid_four_span_ad_grid)
    @JvmField val WIDE_LARGE = GridSize(R.integer.grid_four_span_item_list, R.integer.grid_four_span_item_grid)
}
