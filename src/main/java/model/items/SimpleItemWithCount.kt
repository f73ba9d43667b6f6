/*
 * Immutable value pairing an id and a name with a station count.
 */
package model.items

data class SimpleItemWithCount(val id: Long, val name: String, val stationsCount: Long)
