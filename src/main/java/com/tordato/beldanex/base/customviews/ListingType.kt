package com.tordato.beldanex.base.customviews

/**
 * How a screen shows its playables: rows of a list, or cells of a grid.
 */
enum class ListingType {
    LIST,
    GRID
}
