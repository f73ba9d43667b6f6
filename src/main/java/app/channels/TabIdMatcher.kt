package app.channels

import data.HomeTab
import selection.TabSelector
import yg.t_2

/**
 * Variant 0 compares the tab key with selector.key. Other variants compare the tab name with
 * namePrefix.
 */
class TabIdMatcher(val selector: TabSelector, val variant: Int) : (HomeTab) -> Boolean {

    override fun invoke(tab: HomeTab): Boolean {
        when (variant) {
            0 -> {
                return t_2.H(tab.key, selector.key, true)
            }
            else -> {
                return t_2.L(tab.name, selector.namePrefix, true)
            }
        }
    }
}
