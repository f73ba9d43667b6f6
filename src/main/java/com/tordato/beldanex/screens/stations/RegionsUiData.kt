/*
 * Holds the spinner's region list, the selected index, and whether states were found.
 */
package com.tordato.beldanex.screens.stations

import com.garlano.ituner.repositories.model.RegionData

data class RegionsUiData(
    val hasStates: Boolean,
    val regions: List<RegionData>,
    val selectedPosition: Int
)
