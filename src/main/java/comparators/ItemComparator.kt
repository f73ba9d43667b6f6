package comparators

import items.CatalogItem

/**
 * Orders catalogue entries; kind 6 is the order removeDuplicateItems keeps: by title, then by
 * subtitle.
 */
class ItemComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val first = a as CatalogItem
        val second = b as CatalogItem
        return compareValuesBy(first, second, { it.title }, { it.subtitle })
    }
}
