/*
 * Immutable data holder grouping a key, its value and a label.
 */
package app.location2

data class TaggedPair(
    val key: String,
    val value: String,
    val label: String
)
