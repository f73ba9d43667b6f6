package items

/**
 * An entry of a catalogue list as DatabaseManager.removeDuplicateItems reads it: what tells two
 * entries apart.
 */
interface CatalogItem {
    val category: String?
    val id: Long
    val title: String?
    val subtitle: String?
}
