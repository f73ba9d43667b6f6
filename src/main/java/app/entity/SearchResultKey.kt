/*
 * Key for a search result with title, subtitle, count and position; two keys are equal when all
 * six fields match, and the key is left out of Java serialization.
 */
package app.entity

class SearchResultKey(
    @Transient private val key: String,
    val timestamp: Long,
    val title: String?,
    val subtitle: String?,
    val count: Int,
    val position: Int?
) : AbstractHomeScreenDao() {

    override fun getKey(): String = key

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultKey) return false

        return key == other.key
                && timestamp == other.timestamp
                && title == other.title
                && subtitle == other.subtitle
                && count == other.count
                && position == other.position
    }

    /**
     * Uses the same 31-based fold in the field order of equals; a null title, subtitle or position
     * each adds 0, so equal keys always hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()

        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + count.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)

        return result
    }
}
