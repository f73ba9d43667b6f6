package com.tordato.beldanex.base.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

/**
 * A GridLayoutManager for lists whose adapters swap their items (ads included) while a layout is
 * pending. RecyclerView then throws IndexOutOfBoundsException ("Inconsistency detected"); the
 * layout pass is dropped instead and the next one shows the new items.
 */
class WrapContentGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    /**
     * GridLayoutManager keeps no context, so none is needed.
     */
    constructor(spanCount: Int) : this(null, spanCount)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e, "RecyclerView inconsistency while laying out children")
        }
    }

    /**
     * Predictive animations replay the old positions, which the swapped items no longer have.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
