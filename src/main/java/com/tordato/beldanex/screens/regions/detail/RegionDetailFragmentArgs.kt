/*
 * Holds the region id and optional name handed to the region detail screen, with equality, hashing
 * and a string form written out by hand.
 */
package com.tordato.beldanex.screens.regions.detail

class RegionDetailFragmentArgs(
    val argRegionId: Long,
    val argRegionName: String?
) {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegionDetailFragmentArgs) return false
        val that = other
        if (argRegionId != that.argRegionId) return false
        // Two null names count as equal.
        return if (argRegionName != null) argRegionName == that.argRegionName else that.argRegionName == null
    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves; for id 5 and a null
        // name this gives 5, then 31 * 5 + 0 = 155.
        var result = (argRegionId xor (argRegionId ushr 32)).toInt()
        result = 31 * result + (argRegionName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RegionDetailFragmentArgs(" +
            "argRegionId=" + argRegionId +
            ", argRegionName=" + argRegionName +
            ")"
    }
}
