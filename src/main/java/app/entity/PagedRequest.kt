/*
 * Key for a paged request, compared by value over all five fields, key included; @Transient also
 * leaves the key out of Java serialization.
 */
package app.entity

class PagedRequest(
    @Transient private val key: String,
    val timestamp: Long,
    val pageSize: Int,
    val pageIndex: Int,
    val position: Int?
) : AbstractHomeScreenDao() {

    override fun getKey(): String = key

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagedRequest) return false

        return key == other.key
                && timestamp == other.timestamp
                && pageSize == other.pageSize
                && pageIndex == other.pageIndex
                && position == other.position
    }

    /**
     * Folds the fields with multiplier 31 in the same order as equals; a null position adds 0.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()

        result = 31 * result + timestamp.hashCode()
        result = 31 * result + pageSize
        result = 31 * result + pageIndex.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)

        return result
    }
}
