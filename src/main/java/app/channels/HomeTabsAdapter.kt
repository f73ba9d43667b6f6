/*
 * A pager adapter over a replaceable tab list; while the list is null it reports zero items and
 * both lookups return -1.
 */
package app.channels

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import data.HomeTab

class HomeTabsAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : androidx.viewpager2.adapter.FragmentStateAdapter(fragmentManager, lifecycle) {

    var items: List<HomeTab>? = null

    /**
     * Ids are the hash of each tab key, the same as getItemId. This lets the pager keep page
     * fragments whose tab is still in a newly assigned list.
     */
    override fun containsItem(itemId: Long): Boolean {
        val list = this.items
        if (list != null) {
            return list.any { it.key.hashCode().toLong() == itemId }
        }
        return false
    }

    fun indexOfFirst(predicate: (HomeTab) -> Boolean): Int {
        val list = this.items ?: return -1
        return list.indexOfFirst(predicate)
    }

    fun indexOfTabId(id: String): Int {
        val list = this.items ?: return -1
        return list.indexOfFirst { it.key == id }
    }

    override fun getItemCount(): Int {
        val list = this.items
        return list?.size ?: 0
    }

    /**
     * Throws if items is null; callers only ask for positions below itemCount.
     */
    override fun getItemId(position: Int): Long {
        val list = requireNotNull(this.items)
        return list[position].key.hashCode().toLong()
    }
}
