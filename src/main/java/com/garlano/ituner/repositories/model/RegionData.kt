package com.garlano.ituner.repositories.model

/**
 * A region (a radio list of the country) with the number of stations it holds.
 */
data class RegionData(val id: Long, val name: String, val stationsCount: Long) {

    /**
     * The entry under -1, which stands for no single region or state: the whole catalogue.
     */
    fun isWorldwideRegion(): Boolean = id == WORLDWIDE_ID

    companion object {
        const val WORLDWIDE_ID = -1L

        /**
         * The entry that leads a list of states: all the states together, under the given id.
         */
        @JvmStatic
        fun states(id: Long): RegionData = RegionData(id, "", 0)
    }
}
