/*
 * Navigation key naming a podcast by ID or slug; the two-argument constructor passes a null slug.
 */
package app.navigation

data class ShowPodcastEpisodes(
    val eitherPodcastID: Long?,
    val eitherWebsiteSlug: String?,
    val addFavorite: Boolean
) : NavigationKey {
    constructor(eitherPodcastID: Long, addFavorite: Boolean) : this(eitherPodcastID, null, addFavorite)
}
