/*
 * A country's id and name, with the number of stations it has.
 */
package app.model

data class CountryWithStationsCount(
    val id: Long,
    val name: String,
    val stationsCount: Long
)
