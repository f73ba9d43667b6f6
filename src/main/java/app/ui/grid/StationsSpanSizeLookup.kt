package app.ui.grid

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.list.BaseListAdapter

/**
 * Spans of a station grid: each position takes what its adapter gives for it (ad slots the whole
 * row, content cells their GridSize).
 */
class StationsSpanSizeLookup(
    private val adapter: BaseListAdapter,
    private val context: Context
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int = adapter.getSpanSizeAt(context.resources, position)
}
