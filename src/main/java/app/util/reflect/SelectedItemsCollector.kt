package app.util.reflect

import app.actions.Action
import app.holder.ItemHolder
import app.wrapper.SelectionFilter
import kotlinx.coroutines.flow.merge

class SelectedItemsCollector(
    private val source: ItemHolder,
    private val filter: SelectionFilter,
    private val target: ResultSink
) {

    suspend fun collectSelected() {

        // Every held item must be an Action; any other type throws ClassCastException.
        val actions = source.items
            .map { it as Action }
            .filter { it.appliesTo(filter) }

        // Every matching action contributes its own flow; all of them are collected together.
        val flows = actions.map { action -> action.observe() }

        // Returns only after all merged flows complete; with no matching actions it returns
        // immediately.
        merge(*flows.toList().toTypedArray()).collect { target.onResult(filter, it) }
    }
}
