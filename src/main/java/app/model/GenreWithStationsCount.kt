/*
 * A genre's id and name, with the number of stations it has.
 */
package app.model

data class GenreWithStationsCount(
    val id: Long,
    val name: String,
    val stationsCount: Long
)
