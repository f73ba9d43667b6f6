/*
 * A predicate for HomeTabsAdapter.indexOfFirst: variant 0 matches the selector key and any other
 * variant matches the name prefix, both ignoring case.
 */
package app.channels

import data.HomeTab
import selection.TabSelector

class TabIdMatcher(val selector: TabSelector, val variant: Int) : (HomeTab) -> Boolean {

    override fun invoke(tab: HomeTab): Boolean {
        when (variant) {
            0 -> {
                return tab.key.equals(selector.key, true)
            }
            else -> {
                return tab.name.startsWith(selector.namePrefix, true)
            }
        }
    }
}
