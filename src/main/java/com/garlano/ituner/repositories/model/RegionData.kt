package com.garlano.ituner.repositories.model

/**
 * A region (a radio list of the country) with the number of stations it holds.
 */
data class RegionData(val id: Long, val name: String, val stationsCount: Long)
