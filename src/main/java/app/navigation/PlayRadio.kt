/*
 * Navigation key naming a radio by ID or slug; the shorter constructor leaves slug null.
 */
package app.navigation

data class PlayRadio(
    val eitherRadioID: Long?,
    val eitherWebsiteSlug: String?,
    val addFavorite: Boolean
) : NavigationKey {
    constructor(eitherRadioID: Long, addFavorite: Boolean) : this(eitherRadioID, null, addFavorite)
}
