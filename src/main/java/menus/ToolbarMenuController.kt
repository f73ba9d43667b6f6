package menus

import android.view.MenuItem

/**
 * Two checkable toolbar items that stand for the two states of one choice (first = active); a
 * click on the item of the other state switches to it and reports the new state.
 */
class ToolbarMenuController(private val first: MenuItem, private val second: MenuItem) {

    /** Reads the current state where it is stored (a preference), on every click. */
    var isActiveCallback: () -> Boolean = { first.isChecked }

    var onSelectionChanged: (Boolean) -> Unit = {}

    init {
        first.setOnMenuItemClickListener { select(true) }
        second.setOnMenuItemClickListener { select(false) }
    }

    fun update(active: Boolean) {
        first.isChecked = active
        second.isChecked = !active
    }

    private fun select(active: Boolean): Boolean {
        if (isActiveCallback() != active) {
            update(active)
            onSelectionChanged(active)
        }
        return true
    }
}
